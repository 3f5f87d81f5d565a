// Stand-in for the place details web call of the app's address forms (a map service that can't be
// had): GET /place_details/<place id> answers the place's address components, computed from the
// cities, areas and states in stubs/data.json. Place ids are those of the Places stand-in in stubs/,
// "<city>-<area>", e.g. "pune-kothrud".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.find;
import static standin.StandInServer.str;

class PlaceService implements StandInServer.Service {
    private final JsonObject data;

    PlaceService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String placeId, JsonObject request) {
        JsonObject answer = new JsonObject();
        String[] parts = placeId.split("-", 2);
        JsonObject city = null, area = null;
        for (JsonElement c : data.getAsJsonArray("cities"))
            if (str(c.getAsJsonObject(), "city_name").equalsIgnoreCase(parts[0]))
                city = c.getAsJsonObject();
        if (city == null || parts.length < 2) {
            answer.addProperty("status", "NOT_FOUND");
            return answer;
        }
        for (JsonElement a : city.getAsJsonArray("locations"))
            if (str(a.getAsJsonObject(), "location_name").replace(' ', '-').equalsIgnoreCase(parts[1]))
                area = a.getAsJsonObject();
        JsonArray components = new JsonArray();
        if (area != null)
            components.add(component(str(area, "location_name"), "sublocality_level_1"));
        components.add(component(str(city, "city_name"), "locality"));
        components.add(component(str(find(data.getAsJsonArray("states"), "id", str(city, "state_id")), "state_name"), "administrative_area_level_1"));
        if (area != null)
            components.add(component(str(area, "pincode"), "postal_code"));
        JsonObject result = new JsonObject();
        result.addProperty("place_id", placeId);
        result.add("address_components", components);
        answer.addProperty("status", "OK");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject component(String name, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        JsonArray types = new JsonArray();
        types.add(type);
        c.add("types", types);
        return c;
    }
}
