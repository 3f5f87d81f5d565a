// Stand-in for the app's backend, which can't be had: cart_service (the cart that the app sends
// whole, priced from stubs/data.json "products" and "special_offers", grouped by offering with its
// totals and savings). Carts live in memory under data "carts", one per user or device.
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

class CartService implements StandInServer.Service {
    private final JsonObject data;

    CartService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        switch (method) {
            case "addToCartBulk": return addToCartBulk(request);
            case "getCartAndroid": return flat(request);
            default: return null;
        }
    }

    /** Whose cart the request means: the logged-in user's, else the device's; null for a stale login. */
    static String owner(JsonObject data, JsonObject request) {
        JsonObject user = StandInServer.user(data, request);
        if (user != null)
            return "user:" + str(user, "user_id");
        return str(request, "user_id").isEmpty() ? "device:" + str(request, "device_id") : null;
    }

    static JsonArray lines(JsonObject data, String owner) {
        if (!data.has("carts"))
            data.add("carts", new JsonObject());
        JsonObject carts = data.getAsJsonObject("carts");
        if (!carts.has(owner))
            carts.add(owner, new JsonArray());
        return carts.getAsJsonArray(owner);
    }

    /** The sent cart replaces the stored one; special products stay only when the cart earns the offer. */
    private JsonObject addToCartBulk(JsonObject request) {
        String owner = owner(data, request);
        if (owner == null)
            return reply(false, "Please log in again");
        String location = str(request, "location_id");
        JsonArray lines = new JsonArray(), special = new JsonArray();
        JsonArray sent = request.has("product_details") ? request.getAsJsonArray("product_details") : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject p = e.getAsJsonObject();
            JsonObject product = ProductService.atLocation(data, str(p, "product_id"), location);
            for (JsonElement s : p.getAsJsonArray("sku_details")) {
                JsonObject line = new JsonObject();
                line.addProperty("product_id", str(p, "product_id"));
                line.addProperty("sku_id", str(s.getAsJsonObject(), "sku_id"));
                line.addProperty("quantity", s.getAsJsonObject().get("quantity").getAsInt());
                if (product != null && find(product.getAsJsonArray("sku_details"), "sku_id", str(line, "sku_id")) != null
                        && line.get("quantity").getAsInt() > 0)
                    (str(p, "special_product").equals("1") ? special : lines).add(line);
            }
        }
        JsonObject offer = offerFor(data, mrp(data, lines));
        for (JsonElement e : special) {
            JsonObject line = e.getAsJsonObject();
            if (offer != null && offerSku(offer, line) != null && specialCount(lines) < Integer.parseInt(str(offer, "product_count"))) {
                line.addProperty("special_product", 1);
                line.addProperty("quantity", 1);
                line.addProperty("offer_id", str(offer, "offer_id"));
                lines.add(line);
            }
        }
        lines(data, owner);
        data.getAsJsonObject("carts").add(owner, lines);
        JsonObject cart = cart(data, lines);
        return cart.getAsJsonArray("data").size() > 0 ? cart : reply(false, "Cart is empty");
    }

    /** The cart as one flat product list, as the app reloads it after logging in. */
    private JsonObject flat(JsonObject request) {
        String owner = owner(data, request);
        if (owner == null)
            return reply(false, "Please log in again");
        JsonObject cart = cart(data, lines(data, owner));
        JsonArray products = new JsonArray();
        for (JsonElement menu : cart.remove("data").getAsJsonArray())
            products.addAll(menu.getAsJsonObject().getAsJsonArray("product_details"));
        cart.add("data", products);
        return cart;
    }

    private static int specialCount(JsonArray lines) {
        int n = 0;
        for (JsonElement e : lines)
            n += e.getAsJsonObject().has("special_product") ? 1 : 0;
        return n;
    }

    /** The special offer with the highest threshold that the amount reaches, or null. */
    static JsonObject offerFor(JsonObject data, double amount) {
        JsonObject best = null;
        for (JsonElement e : data.getAsJsonArray("special_offers")) {
            JsonObject offer = e.getAsJsonObject();
            if (amount >= offer.get("min_amount").getAsDouble() && (best == null || offer.get("min_amount").getAsDouble() > best.get("min_amount").getAsDouble()))
                best = offer;
        }
        return best;
    }

    static JsonObject offerSku(JsonObject offer, JsonObject line) {
        for (JsonElement e : offer.getAsJsonArray("products"))
            if (str(e.getAsJsonObject(), "product_id").equals(str(line, "product_id")) && str(e.getAsJsonObject(), "sku_id").equals(str(line, "sku_id")))
                return e.getAsJsonObject();
        return null;
    }

    private static double mrp(JsonObject data, JsonArray lines) {
        double sum = 0;
        for (JsonElement e : lines) {
            JsonObject product = find(data.getAsJsonArray("products"), "id", str(e.getAsJsonObject(), "product_id"));
            JsonObject sku = find(product.getAsJsonArray("sku_details"), "sku_id", str(e.getAsJsonObject(), "sku_id"));
            sum += Double.parseDouble(str(sku, "mrp_price")) * e.getAsJsonObject().get("quantity").getAsInt();
        }
        return sum;
    }

    /** The offering whose categories hold the product's category, or null. */
    static JsonObject offering(JsonObject data, JsonObject product) {
        for (JsonElement o : data.getAsJsonArray("offerings"))
            for (JsonElement c : o.getAsJsonObject().getAsJsonArray("category"))
                if (str(c.getAsJsonObject(), "category_id").equals(str(product, "category_id")))
                    return o.getAsJsonObject();
        return null;
    }

    /** One cart line as the app's product: the product with the line's SKU, its quantity and its price. */
    static JsonObject product(JsonObject data, JsonObject line) {
        JsonObject product = find(data.getAsJsonArray("products"), "id", str(line, "product_id")).deepCopy();
        JsonObject sku = find(product.getAsJsonArray("sku_details"), "sku_id", str(line, "sku_id"));
        JsonObject offering = offering(data, product);
        double price = sku.get("final_price").getAsDouble();
        if (line.has("special_product")) {
            JsonObject offer = find(data.getAsJsonArray("special_offers"), "offer_id", str(line, "offer_id"));
            price = offerSku(offer, line).get("offer_price").getAsDouble();
            product.addProperty("special_product", 1);
        }
        sku.addProperty("cart_quantity", line.get("quantity").getAsInt());
        sku.addProperty("final_price", price);
        sku.addProperty("offer_price", money(price));
        JsonArray skus = new JsonArray();
        skus.add(sku);
        product.add("sku_details", skus);
        product.addProperty("menu_id", str(offering, "id"));
        product.addProperty("menu_name", str(offering, "name"));
        product.addProperty("offering_name", str(offering, "name"));
        if (sku.get("out_of_stock").getAsBoolean())
            product.addProperty("oos_message", "Out of stock");
        return product;
    }

    /** The cart grouped by offering, each group and the whole with its cash, MRP and savings. */
    static JsonObject cart(JsonObject data, JsonArray lines) {
        Map<String, JsonObject> menus = new LinkedHashMap<>();
        double cash = 0, mrp = 0;
        for (JsonElement e : lines) {
            JsonObject product = product(data, e.getAsJsonObject());
            JsonObject sku = product.getAsJsonArray("sku_details").get(0).getAsJsonObject();
            int quantity = sku.get("cart_quantity").getAsInt();
            double lineCash = sku.get("final_price").getAsDouble() * quantity, lineMrp = Double.parseDouble(str(sku, "mrp_price")) * quantity;
            JsonObject menu = menus.computeIfAbsent(str(product, "menu_id"), id -> {
                JsonObject m = new JsonObject();
                m.addProperty("menu_id", id);
                m.addProperty("menu_name", str(product, "menu_name"));
                m.add("product_details", new JsonArray());
                m.addProperty("total_cash", 0.0);
                m.addProperty("subtotal", 0.0);
                return m;
            });
            menu.getAsJsonArray("product_details").add(product);
            menu.addProperty("total_cash", menu.get("total_cash").getAsDouble() + lineCash);
            menu.addProperty("subtotal", menu.get("subtotal").getAsDouble() + lineMrp);
            menu.addProperty("you_saved", menu.get("subtotal").getAsDouble() - menu.get("total_cash").getAsDouble());
            menu.addProperty("total_sodexo", 0.0);
            cash += lineCash;
            mrp += lineMrp;
        }
        JsonObject cart = reply(true, menus.isEmpty() ? "Cart is empty" : "");
        cart.addProperty("total_cart_amount", cash);
        cart.addProperty("total_saved", mrp - cash);
        cart.addProperty("total_sodexo_amount", 0.0);
        cart.addProperty("total_mrp_amount", money(mrp));
        JsonArray groups = new JsonArray();
        new ArrayList<>(menus.values()).forEach(groups::add);
        cart.add("data", groups);
        return cart;
    }

    /** An amount as the app shows it: whole rupees without decimals. */
    static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** The products of a stored cart, as the order calls price them. */
    static List<JsonObject> products(JsonObject data, String owner) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : lines(data, owner))
            out.add(product(data, e.getAsJsonObject()));
        return out;
    }
}
