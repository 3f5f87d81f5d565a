// Stand-in for the app's backend, which can't be had: subscription_service (the subscription
// plans offered at a delivery location, a page at a time, and the popup message shown with them).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class SubscriptionService implements StandInServer.Service {
    private final JsonObject data;

    SubscriptionService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        switch (method) {
            case "getAllSubscription": return subscriptions(request);
            case "subscriptionPopupMessage": return popupMessage(request);
            default: return null;
        }
    }

    /** The location's plans, each with its offer percentage worked out from its two prices. */
    private JsonObject subscriptions(JsonObject request) {
        String locationId = str(request, "location_id");
        if (StandInServer.location(data, locationId) == null)
            return reply(false, "We do not deliver to this location");
        JsonArray plans = StandInServer.page(StandInServer.atLocation(data.getAsJsonArray("subscriptions"), locationId), request);
        for (JsonElement e : plans) {
            JsonObject plan = e.getAsJsonObject();
            double mrp = Double.parseDouble(str(plan, "subscription_mrp_price"));
            double offer = Double.parseDouble(str(plan, "subscription_offer_price"));
            plan.addProperty("offer_percentage", mrp > 0 ? (int) Math.round((mrp - offer) * 100 / mrp) : 0);
        }
        JsonObject answer = reply(true, "");
        answer.add("data", plans);
        return answer;
    }

    private JsonObject popupMessage(JsonObject request) {
        JsonObject message = data.getAsJsonObject("subscription_message");
        if (StandInServer.location(data, str(request, "location_id")) == null || message == null)
            return reply(false, "No message for this location");
        JsonObject answer = reply(true, "");
        answer.add("data", message);
        return answer;
    }
}
