// Stand-in for the app's backend, which can't be had: subscription_service (the subscription
// plans offered at a delivery location, a page at a time, with their slots and products, the popup
// message shown with them, and a user's subscriptions: placing, listing, stopping, resuming,
// cancelling and modifying them).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static standin.StandInServer.find;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class SubscriptionService implements StandInServer.Service {
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private final JsonObject data;

    SubscriptionService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        switch (method) {
            case "getAllSubscription": return subscriptions(request);
            case "subscriptionPopupMessage": return popupMessage(request);
            case "saveSubscriptionDetails": return save(request);
            case "getAllUserSubscriptions": return userSubscriptions(request);
            case "stopSubscription": return stopOrResume(request, false);
            case "resumeSubscription": return stopOrResume(request, true);
            case "cancelSubscription": return cancel(request);
            case "modifySubscriptionDetails": return change(request, true);
            case "updateSubscriptionOrder": return change(request, false);
            default: return null;
        }
    }

    /** The location's plans, each with its offer percentage worked out from its two prices. */
    private JsonObject subscriptions(JsonObject request) {
        String locationId = str(request, "location_id");
        if (StandInServer.location(data, locationId) == null)
            return reply(false, "We do not deliver to this location");
        JsonArray plans = new JsonArray();
        for (JsonElement e : StandInServer.page(StandInServer.atLocation(data.getAsJsonArray("subscriptions"), locationId), request))
            plans.add(plan(e.getAsJsonObject(), null));
        JsonObject answer = reply(true, "");
        answer.add("data", plans);
        return answer;
    }

    /** A plan as the app reads it: its slots and products in full, marked as chosen in sub (or none). */
    private JsonObject plan(JsonObject stored, JsonObject sub) {
        JsonObject plan = stored.deepCopy();
        double mrp = Double.parseDouble(str(plan, "subscription_mrp_price"));
        double offer = Double.parseDouble(str(plan, "subscription_offer_price"));
        plan.addProperty("offer_percentage", mrp > 0 ? (int) Math.round((mrp - offer) * 100 / mrp) : 0);
        plan.addProperty("subscription_number_of_delivery", str(plan, "subscription_no_of_delivery"));
        plan.remove("location_ids");
        JsonArray slots = new JsonArray();
        for (JsonElement id : plan.remove("slot_ids").getAsJsonArray()) {
            JsonObject slot = find(data.getAsJsonArray("subscription_slots"), "slot_id", id.getAsString()).deepCopy();
            slot.addProperty("selected_slot", sub != null && id.getAsString().equals(str(sub, "subscription_slot_id")));
            slots.add(slot);
        }
        plan.add("subscription_slots", slots);
        JsonArray products = new JsonArray();
        for (JsonElement e : plan.remove("products").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject product = find(data.getAsJsonArray("products"), "id", str(p, "product_id"));
            JsonObject sku = find(product.getAsJsonArray("sku_details"), "sku_id", str(p, "sku_id"));
            p.addProperty("product_english_name", str(product, "product_name"));
            p.addProperty("brand_name", str(product, "brand_name"));
            p.addProperty("description", str(product, "description"));
            p.addProperty("warehouse_id", str(product, "warehouse_id"));
            p.addProperty("pack_size", str(sku, "pack_size"));
            p.addProperty("unit_name", str(sku, "unit_name"));
            p.addProperty("product_medium_image", str(sku, "medium_image"));
            JsonObject chosen = sub == null ? null : find(sub.getAsJsonArray("product_details"), "product_id", str(p, "product_id"));
            p.addProperty("selected_product", chosen != null);
            p.addProperty("quantity", chosen == null ? 0 : chosen.get("quantity").getAsInt());
            products.add(p);
        }
        plan.add("subscription_products", products);
        return plan;
    }

    private JsonObject popupMessage(JsonObject request) {
        JsonObject message = data.getAsJsonObject("subscription_message");
        if (StandInServer.location(data, str(request, "location_id")) == null || message == null)
            return reply(false, "No message for this location");
        JsonObject answer = reply(true, "");
        answer.add("data", message);
        return answer;
    }

    /** Places a subscription to a plan offered at the request's location. */
    private JsonObject save(JsonObject request) {
        JsonObject user = StandInServer.user(data, request);
        if (user == null)
            return reply(false, "Please login again");
        JsonObject plan = find(StandInServer.atLocation(data.getAsJsonArray("subscriptions"), str(request, "location_id")),
                "subscription_id", str(request, "subscription_id"));
        if (plan == null)
            return reply(false, "This subscription is not available at your location");
        if (str(request, "payment_method").isEmpty())
            return reply(false, "Please select a payment method");
        JsonObject sub = new JsonObject();
        String error = delivery(plan, str(user, "user_id"), request, sub);
        if (error == null)
            error = products(plan, request, sub);
        if (error != null)
            return reply(false, error);
        JsonArray subs = data.getAsJsonArray("user_subscriptions");
        String code = "SUB" + (1001 + subs.size());
        sub.addProperty("subscription_order_id", code);
        sub.addProperty("user_id", str(user, "user_id"));
        sub.addProperty("subscription_id", str(plan, "subscription_id"));
        sub.addProperty("location_id", str(request, "location_id"));
        sub.addProperty("subscription_order_date", LocalDate.now().toString());
        sub.addProperty("payment_method", str(request, "payment_method"));
        sub.addProperty("current_status", true);
        sub.addProperty("cancel_subscription", false);
        subs.add(sub);
        JsonObject answer = reply(true, "Your subscription is placed");
        JsonObject placed = new JsonObject();
        placed.addProperty("order_code", code);
        JsonArray list = new JsonArray();
        list.add(placed);
        answer.add("data", list);
        return answer;
    }

    /** Checks the slot, day or date, start date and the user's address of the request against the plan into sub. */
    private String delivery(JsonObject plan, String userId, JsonObject request, JsonObject sub) {
        String slot = str(request, "subscription_slot_id");
        if (!plan.getAsJsonArray("slot_ids").contains(new JsonPrimitive(slot)))
            return "Please select a delivery time";
        sub.addProperty("subscription_slot_id", slot);
        String property = str(plan, "subscription_offer_property_id");
        if (property.equals("2")) {
            String day = str(request, "subscription_delivery_day");
            if (!day.matches("[1-7]"))
                return "Please select day and time";
            sub.addProperty("subscription_slot_day_id", day);
        } else if (property.equals("3")) {
            String date = str(request, "subscription_delivery_date");
            if (!date.matches("[1-9]|[12][0-9]|30"))
                return "Please select date and time";
            sub.addProperty("subscription_slot_date", date);
        }
        if (str(plan, "subscription_start_optioin_id").equals("1")) {
            try {
                sub.addProperty("start_date", LocalDate.parse(str(request, "user_subscription_start_date"),
                        DateTimeFormatter.ofPattern("yyyy-M-d")).toString());
            } catch (RuntimeException e) {
                return "Please select date and select time";
            }
        }
        JsonObject address = find(data.getAsJsonArray("addresses"), "address_id", str(request, "shipping_address_id"));
        if (address == null || !str(address, "user_id").equals(userId))
            return "Please select address";
        sub.addProperty("shipping_address_id", str(request, "shipping_address_id"));
        return null;
    }

    /** Checks the chosen products against the plan's products, quantities and credit limit into sub. */
    private String products(JsonObject plan, JsonObject request, JsonObject sub) {
        JsonElement given = request.get("product_details");
        JsonArray chosen = given != null && given.isJsonArray() ? given.getAsJsonArray() : new JsonArray();
        if (chosen.size() == 1 && chosen.get(0).isJsonArray())
            chosen = chosen.get(0).getAsJsonArray();
        if (chosen.size() == 0)
            return "Please select a product";
        int credit = 0;
        JsonArray kept = new JsonArray();
        for (JsonElement e : chosen) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = find(plan.getAsJsonArray("products"), "product_id", str(c, "product_id"));
            int quantity = str(c, "quantity").matches("\\d+") ? Integer.parseInt(str(c, "quantity")) : 0;
            if (p == null || !str(p, "sku_id").equals(str(c, "sku_id")) || quantity < 1)
                return "This product is not part of the subscription";
            if (!str(p, "restriction_value").isEmpty() && quantity > Integer.parseInt(str(p, "restriction_value")))
                return "You can take at most " + str(p, "restriction_value") + " of a product";
            credit += quantity * p.get("credit_points").getAsInt();
            JsonObject k = new JsonObject();
            k.addProperty("product_id", str(c, "product_id"));
            k.addProperty("sku_id", str(c, "sku_id"));
            k.addProperty("quantity", quantity);
            kept.add(k);
        }
        for (JsonElement e : plan.getAsJsonArray("products"))
            if (e.getAsJsonObject().has("mandatory") && find(kept, "product_id", str(e.getAsJsonObject(), "product_id")) == null)
                return "A mandatory product is missing";
        if (credit > plan.get("max_credit").getAsInt())
            return "You can take products worth " + plan.get("max_credit").getAsInt() + " credits only";
        sub.add("product_details", kept);
        sub.addProperty("taken_credit", credit);
        return null;
    }

    /** The user's subscriptions, each as its plan with the choices made in it. */
    private JsonObject userSubscriptions(JsonObject request) {
        JsonObject user = StandInServer.user(data, request);
        if (user == null)
            return reply(false, "Please login again");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("user_subscriptions")) {
            JsonObject sub = e.getAsJsonObject();
            if (!str(sub, "user_id").equals(str(user, "user_id")))
                continue;
            JsonObject view = plan(find(data.getAsJsonArray("subscriptions"), "subscription_id", str(sub, "subscription_id")), sub);
            view.add("subscription_start_option_id", view.remove("subscription_start_optioin_id"));
            for (String key : new String[]{"subscription_order_id", "subscription_order_date", "current_status", "cancel_subscription",
                    "subscription_slot_id", "subscription_slot_date", "subscription_slot_day_id", "taken_credit",
                    "subscription_start_stop_date", "subscription_stop_no_delivery"})
                if (sub.has(key))
                    view.add(key, sub.get(key));
            view.addProperty("subscription_shipping_address_id", str(sub, "shipping_address_id"));
            if (sub.has("start_date"))
                view.addProperty("subscription_max_start_date", str(sub, "start_date"));
            if (sub.has("subscription_slot_day_id"))
                view.addProperty("subscription_slot_day", DAYS[Integer.parseInt(str(sub, "subscription_slot_day_id")) - 1]);
            list.add(view);
        }
        JsonObject answer = reply(true, list.size() > 0 ? "" : "You have no subscriptions yet");
        answer.add("data", list);
        return answer;
    }

    /** The request's user's subscription with the request's subscription_order_id, or null. */
    private JsonObject owned(JsonObject request) {
        JsonObject sub = find(data.getAsJsonArray("user_subscriptions"), "subscription_order_id", str(request, "subscription_order_id"));
        return sub != null && str(sub, "user_id").equals(str(request, "user_id")) ? sub : null;
    }

    private JsonObject stopOrResume(JsonObject request, boolean resume) {
        JsonObject sub = owned(request);
        if (sub == null)
            return reply(false, "Subscription not found");
        if (sub.get("cancel_subscription").getAsBoolean())
            return reply(false, "This subscription is cancelled");
        if (sub.get("current_status").getAsBoolean() == resume)
            return reply(false, resume ? "This subscription is already active" : "This subscription is already stopped");
        if (resume) {
            sub.addProperty("current_status", true);
            sub.remove("subscription_start_stop_date");
            sub.remove("subscription_stop_no_delivery");
            return reply(true, "Your subscription is resumed");
        }
        JsonObject plan = find(data.getAsJsonArray("subscriptions"), "subscription_id", str(sub, "subscription_id"));
        String count = str(request, "number_of_delivery");
        if (!count.matches("\\d+") || Integer.parseInt(count) < 1 || Integer.parseInt(count) > Integer.parseInt(str(plan, "subscription_no_of_delivery")))
            return reply(false, "Please select the number of deliveries");
        sub.addProperty("current_status", false);
        sub.addProperty("subscription_start_stop_date", LocalDate.now().toString());
        sub.addProperty("subscription_stop_no_delivery", count);
        return reply(true, "Your subscription is stopped for " + count + " deliveries");
    }

    private JsonObject cancel(JsonObject request) {
        JsonObject sub = owned(request);
        if (sub == null)
            return reply(false, "Subscription not found");
        if (sub.get("cancel_subscription").getAsBoolean())
            return reply(false, "This subscription is already cancelled");
        sub.addProperty("cancel_subscription", true);
        return reply(true, "Your subscription will be cancelled");
    }

    /** Changes the delivery details and products (modify) or the products alone (update). */
    private JsonObject change(JsonObject request, boolean delivery) {
        JsonObject sub = owned(request);
        if (sub == null)
            return reply(false, "Subscription not found");
        if (sub.get("cancel_subscription").getAsBoolean())
            return reply(false, "This subscription is cancelled");
        JsonObject plan = find(data.getAsJsonArray("subscriptions"), "subscription_id", str(sub, "subscription_id"));
        JsonObject changes = new JsonObject();
        String error = delivery ? delivery(plan, str(sub, "user_id"), request, changes) : null;
        if (error == null)
            error = products(plan, request, changes);
        if (error != null)
            return reply(false, error);
        for (String key : changes.keySet())
            sub.add(key, changes.get(key));
        return reply(true, "Your subscription is updated");
    }
}
