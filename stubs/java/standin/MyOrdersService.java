// Stand-in for the app's backend, which can't be had: the order_service calls of a user's own
// orders (the list, cancelling, the current orders, delivery tracking, and the products ordered
// before, by menu), computed from the orders in stubs/data.json "orders".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.find;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class MyOrdersService implements StandInServer.Service {
    private final JsonObject data;

    MyOrdersService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        switch (method) {
            case "getAllOrders": return allOrders(request);
            case "cancel_order": return cancel(request);
            case "get_all_current_orders": return currentOrders(request);
            case "trackOrder": return track(request);
            case "getuniqueproductsoffering": return orderedBefore(request, null);
            case "getuniqueproductsofferingagain": return orderedBefore(request, str(request, "menu_id"));
            default: return null;
        }
    }

    /** The user's orders, newest first, each product's stock as it is now. */
    private List<JsonObject> ordersOf(String userId, boolean currentOnly) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = data.has("orders") ? data.getAsJsonArray("orders") : new JsonArray();
        for (JsonElement e : all) {
            JsonObject order = e.getAsJsonObject();
            if (!userId.isEmpty() && str(order, "user_id").equals(userId) && (!currentOnly || str(order, "order_status").equals("Initiated")))
                out.add(0, withStock(order.deepCopy()));
        }
        return out;
    }

    private JsonObject withStock(JsonObject order) {
        for (JsonObject product : products(order)) {
            JsonObject now = find(data.getAsJsonArray("products"), "id", str(product, "id"));
            for (JsonElement sku : product.getAsJsonArray("sku_details")) {
                JsonObject nowSku = now == null ? null : find(now.getAsJsonArray("sku_details"), "sku_id", str(sku.getAsJsonObject(), "sku_id"));
                sku.getAsJsonObject().addProperty("out_of_stock", nowSku == null || nowSku.get("out_of_stock").getAsBoolean());
            }
        }
        return order;
    }

    private static List<JsonObject> products(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement slot : order.getAsJsonArray("slot_details"))
            for (JsonElement p : slot.getAsJsonObject().getAsJsonArray("product_details"))
                out.add(p.getAsJsonObject());
        return out;
    }

    private static JsonObject list(List<JsonObject> orders, JsonObject request) {
        JsonArray all = new JsonArray();
        orders.forEach(all::add);
        JsonObject answer = reply(true, "");
        answer.add("data", StandInServer.page(all, request));
        return answer;
    }

    private JsonObject allOrders(JsonObject request) {
        JsonObject user = StandInServer.user(data, request);
        return user == null ? reply(false, "Please log in again") : list(ordersOf(str(user, "user_id"), false), request);
    }

    /** Only the user's own order, and only while it is initiated, can be cancelled. */
    private JsonObject cancel(JsonObject request) {
        JsonObject user = StandInServer.user(data, request);
        if (user == null)
            return reply(false, "Please log in again");
        JsonObject order = find(data.getAsJsonArray("orders"), "order_id", str(request, "order_id"));
        if (order == null || !str(order, "user_id").equals(str(user, "user_id")))
            return reply(false, "No such order");
        if (!str(order, "order_status").equals("Initiated"))
            return reply(false, "Order " + str(order, "order_code") + " is " + str(order, "order_status") + " and can no longer be cancelled");
        order.addProperty("order_status", "Cancelled");
        return reply(true, "Order " + str(order, "order_code") + " is cancelled");
    }

    private JsonObject currentOrders(JsonObject request) {
        List<JsonObject> orders = ordersOf(str(request, "user_id"), true);
        if (!orders.isEmpty())
            return list(orders, request);
        JsonObject none = reply(false, "You have no current orders");
        none.add("data", new JsonArray());
        return none;
    }

    /** Where each menu of the user's current orders is being delivered from now. */
    private JsonObject track(JsonObject request) {
        JsonObject user = StandInServer.user(data, request);
        if (user == null)
            return reply(false, "Please log in again");
        JsonArray datas = new JsonArray();
        for (JsonObject order : ordersOf(str(user, "user_id"), true)) {
            JsonArray menus = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("slot_details")) {
                JsonObject slot = e.getAsJsonObject(), menu = new JsonObject();
                menu.addProperty("menu_name", str(slot, "menu_name"));
                menu.add("latitude", slot.get("latitude"));
                menu.add("longitude", slot.get("longitude"));
                menus.add(menu);
            }
            JsonObject tracked = new JsonObject();
            tracked.addProperty("order_code", str(order, "order_code"));
            tracked.add("menus", menus);
            datas.add(tracked);
        }
        if (datas.size() == 0)
            return reply(false, "You have no order on its way");
        JsonObject answer = reply(true, "");
        answer.add("datas", datas);
        return answer;
    }

    /**
     * The products the user ordered before, once each, by menu, as the catalogue holds them now
     * with the pack ordered first; a page of one menu when menuId is given, else the first page of each.
     */
    private JsonObject orderedBefore(JsonObject request, String menuId) {
        Map<String, JsonObject> menus = new LinkedHashMap<>();
        for (JsonObject order : ordersOf(str(request, "user_id"), false))
            for (JsonElement e : order.getAsJsonArray("slot_details")) {
                JsonObject slot = e.getAsJsonObject();
                if (menuId != null && !menuId.equals(str(slot, "menu_id")))
                    continue;
                JsonObject menu = menus.computeIfAbsent(str(slot, "menu_id"), id -> {
                    JsonObject m = new JsonObject();
                    m.addProperty("menu_id", id);
                    m.addProperty("menu_name", str(slot, "menu_name"));
                    m.add("product_details", new JsonArray());
                    return m;
                });
                JsonArray products = menu.getAsJsonArray("product_details");
                for (JsonElement p : slot.getAsJsonArray("product_details")) {
                    JsonObject now = find(data.getAsJsonArray("products"), "id", str(p.getAsJsonObject(), "id"));
                    if (now == null || find(products, "id", str(now, "id")) != null)
                        continue;
                    JsonObject product = now.deepCopy();
                    String orderedSku = str(p.getAsJsonObject().getAsJsonArray("sku_details").get(0).getAsJsonObject(), "sku_id");
                    JsonArray skus = new JsonArray();
                    for (JsonElement sku : now.getAsJsonArray("sku_details"))
                        if (str(sku.getAsJsonObject(), "sku_id").equals(orderedSku))
                            skus.add(sku);
                    for (JsonElement sku : now.getAsJsonArray("sku_details"))
                        if (!skus.contains(sku))
                            skus.add(sku);
                    product.add("sku_details", skus.deepCopy());
                    products.add(product);
                }
            }
        JsonArray out = new JsonArray();
        for (JsonObject menu : menus.values()) {
            JsonArray page = StandInServer.page(menu.getAsJsonArray("product_details"), menuId != null ? request : limit10());
            if (page.size() > 0) {
                menu.add("product_details", page);
                out.add(menu);
            }
        }
        if (out.size() == 0 && menuId == null)
            return reply(false, "No products ordered before");
        JsonObject answer = reply(true, "");
        answer.add("data", out);
        return answer;
    }

    private static JsonObject limit10() {
        JsonObject o = new JsonObject();
        o.addProperty("limit", "10");
        return o;
    }
}
