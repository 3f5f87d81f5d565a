// Stand-in for the app's backend, which can't be had: combo_product_service (the combo offers,
// products made of other products).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class ComboService implements StandInServer.Service {
    private final JsonObject data;

    ComboService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        if (!method.equals("getAllComboProducts"))
            return null;
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonArray parts = e.getAsJsonObject().getAsJsonArray("product_details");
            JsonObject combo = ProductService.atLocation(data, str(e.getAsJsonObject(), "id"), str(request, "location_id"));
            if (parts != null && parts.size() > 0 && combo != null)
                list.add(combo);
        }
        JsonObject answer = reply(list.size() > 0, list.size() > 0 ? "" : "No combo offers here yet");
        answer.add("data", list);
        return answer;
    }
}
