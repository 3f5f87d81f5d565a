// Stand-in for the app's backend, which can't be had: offer_service (the offerings, with their
// categories and subcategories, served at a delivery location).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class OfferService implements StandInServer.Service {
    private final JsonObject data;

    OfferService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        return method.equals("getAllOfferings") ? offerings(str(request, "location_id")) : null;
    }

    private JsonObject offerings(String locationId) {
        if (StandInServer.location(data, locationId) == null)
            return reply(false, "We do not deliver to this location");
        JsonArray offerings = StandInServer.atLocation(data.getAsJsonArray("offerings"), locationId);
        JsonObject answer = reply(offerings.size() > 0, offerings.size() > 0 ? "" : "Nothing is offered at this location yet");
        answer.add("data", offerings);
        return answer;
    }
}
