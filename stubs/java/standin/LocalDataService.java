// Stand-in for the app's backend, which can't be had: local_data/getAllLocalData, the offerings
// (with their categories) and products that the app keeps in its offline database.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class LocalDataService implements StandInServer.Service {
    private final JsonObject data;

    LocalDataService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        if (!method.equals("getAllLocalData"))
            return null;
        if (!str(request, "last_date").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"))
            return reply(false, "Please send the date of your last update");
        JsonArray offerings = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("offerings"))
            if (!str(e.getAsJsonObject(), "id").isEmpty()) {
                JsonObject offering = e.getAsJsonObject().deepCopy();
                offering.remove("location_ids");
                offerings.add(offering);
            }
        JsonObject answer = reply(true, "");
        answer.addProperty("last_updated_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        answer.add("offeringData", offerings);
        JsonArray products = data.getAsJsonArray("products").deepCopy();
        for (JsonElement e : products) {
            JsonObject offering = CartService.offering(data, e.getAsJsonObject());
            e.getAsJsonObject().addProperty("menu_id", str(offering, "id"));
            e.getAsJsonObject().addProperty("menu_name", str(offering, "name"));
        }
        answer.add("productDatas", products);
        return answer;
    }
}
