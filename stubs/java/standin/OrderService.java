// Stand-in for the app's backend, which can't be had: the order_service calls of checkout (special
// offers, delivery slots from dates, the order summary with tokri cash, payment offers, coupons,
// the stock and slot checks, placing an order into stubs/data.json "orders" with its Re 1 pick) and
// the delivery addresses. Rules and seed data: "delivery_slots", "special_offers", "re1_offers",
// "payment_offers", "coupons", "tokri_cash" and "addresses" in stubs/data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.CartService.money;
import static standin.StandInServer.find;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class OrderService implements StandInServer.Service {
    private final JsonObject data;

    OrderService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        switch (method) {
            case "get_special_products": return special(request);
            case "getPaymentMethodOffers": return paymentOffers();
            case "getDeliveryAddress": case "addDeliveryAddress": case "editDeliveryAddress": case "deleteDeliveryAddress":
                return address(method, request);
            case "getDeliverySlot": case "getOrderSummary": case "getCouponDiscount": case "check_cart_stock":
            case "check_user_time_restriction": case "backup_order": case "createOrder": case "placeOrder":
                break;
            default: return null;
        }
        JsonObject user = StandInServer.user(data, request);
        if (user == null)
            return reply(false, "Please log in again");
        List<JsonObject> cart = CartService.products(data, "user:" + str(user, "user_id"));
        if (cart.isEmpty())
            return reply(false, "Cart is empty");
        switch (method) {
            case "getDeliverySlot": return slots(cart);
            case "getOrderSummary": return summary(user, cart, request);
            case "backup_order": return backup(user, cart, request);
            case "getCouponDiscount": return coupon(str(request, "coupon_code"), totals(cart, request).get("total").getAsDouble());
            case "check_cart_stock": return check(outOfStock(cart));
            case "check_user_time_restriction": return check(slotProblem(cart, request));
            default: return order(user, cart, request);
        }
    }

    private static JsonObject check(String problem) {
        return reply(problem == null, problem == null ? "" : problem);
    }

    private JsonObject config() {
        return data.getAsJsonObject("delivery_slots");
    }

    /** The special offer that a cart of this MRP earns, with its products at their offer prices. */
    private JsonObject special(JsonObject request) {
        String amount = str(request, "total_mrp_amount");
        JsonObject offer = CartService.offerFor(data, amount.isEmpty() ? 0 : Double.parseDouble(amount));
        if (offer == null)
            return reply(false, "No special offer for this cart");
        JsonObject answer = reply(true, "");
        for (String key : new String[]{"offer_id", "offer_title", "offer_description", "product_count"})
            answer.addProperty(key, str(offer, key));
        JsonArray products = new JsonArray();
        for (JsonElement e : offer.getAsJsonArray("products")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.addProperty("quantity", 1);
            line.addProperty("special_product", 1);
            line.addProperty("offer_id", str(offer, "offer_id"));
            if (ProductService.atLocation(data, str(line, "product_id"), str(request, "location_id")) == null)
                continue;
            JsonObject product = CartService.product(data, line);
            boolean inStock = !product.getAsJsonArray("sku_details").get(0).getAsJsonObject().get("out_of_stock").getAsBoolean();
            product.addProperty("availability", inStock);
            product.addProperty("product_message", inStock ? "Offer price \u20B9 " + str(line, "offer_price") : "Out of stock");
            products.add(product);
        }
        answer.add("product_details", products);
        return answer;
    }

    /** Delivery dates from today: a closed weekday has no slot, and a slot closes cutoff_hours before it starts. */
    private JsonArray dates() {
        JsonArray dates = new JsonArray();
        for (int d = 0; d < config().get("days").getAsInt(); d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            JsonObject day = new JsonObject();
            day.addProperty("slot_date", date.toString());
            day.addProperty("admin_slots_id", "");
            day.addProperty("check_date_restrictiion", !closed(date));
            JsonArray slots = new JsonArray();
            for (JsonElement t : config().getAsJsonArray("times")) {
                JsonObject slot = t.getAsJsonObject().deepCopy();
                slot.addProperty("availabilty", open(date.toString(), str(slot, "slot_id")));
                slot.remove("start");
                slots.add(slot);
            }
            day.add("data_slots", slots);
            dates.add(day);
        }
        return dates;
    }

    private boolean closed(LocalDate date) {
        for (JsonElement day : config().getAsJsonArray("closed_days"))
            if (day.getAsString().equals(date.getDayOfWeek().name()))
                return true;
        return false;
    }

    /** Whether the slot can still be booked for that date. */
    private boolean open(String date, String slotId) {
        JsonObject time = find(config().getAsJsonArray("times"), "slot_id", slotId);
        try {
            LocalDate day = LocalDate.parse(date);
            return time != null && !closed(day) && day.isBefore(LocalDate.now().plusDays(config().get("days").getAsInt()))
                    && !day.atTime(LocalTime.parse(str(time, "start"))).isBefore(LocalDateTime.now().plusHours(config().get("cutoff_hours").getAsInt()));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The cart's products grouped by offering (menu id). */
    private static Map<String, List<JsonObject>> menus(List<JsonObject> cart) {
        Map<String, List<JsonObject>> menus = new LinkedHashMap<>();
        for (JsonObject product : cart)
            menus.computeIfAbsent(str(product, "menu_id"), k -> new ArrayList<>()).add(product);
        return menus;
    }

    private static JsonObject sku(JsonObject product) {
        return product.getAsJsonArray("sku_details").get(0).getAsJsonObject();
    }

    private static double cash(List<JsonObject> products, boolean mrp) {
        double sum = 0;
        for (JsonObject p : products)
            sum += (mrp ? Double.parseDouble(str(sku(p), "mrp_price")) : sku(p).get("final_price").getAsDouble()) * sku(p).get("cart_quantity").getAsInt();
        return sum;
    }

    /** One delivery slot page per offering of the cart, with its products and dates. */
    private JsonObject slots(List<JsonObject> cart) {
        JsonArray normal = new JsonArray(), categories = new JsonArray();
        for (List<JsonObject> products : menus(cart).values()) {
            JsonObject first = products.get(0), slot = new JsonObject(), category = new JsonObject();
            boolean gifting = config().getAsJsonArray("gifting_menu_ids").contains(new JsonPrimitive(str(first, "menu_id")));
            slot.addProperty("slot_id", str(first, "menu_id"));
            slot.addProperty("slot_type", "normal");
            slot.addProperty("slot_name", str(first, "menu_name"));
            slot.addProperty("warehouse_id", str(first, "warehouse_id"));
            slot.addProperty("physical_warehouse_id", str(first, "warehouse_id"));
            slot.addProperty("gifting", gifting ? "yes" : "no");
            slot.addProperty("total_offer_amount", money(cash(products, false)));
            slot.addProperty("total_mrp_amount", money(cash(products, true)));
            slot.add("datewise_slot", dates());
            JsonArray details = new JsonArray();
            for (JsonObject p : products) {
                JsonObject d = new JsonObject(), sku = sku(p);
                int quantity = sku.get("cart_quantity").getAsInt();
                d.addProperty("product_id", str(p, "id"));
                d.addProperty("product_name", str(p, "product_name"));
                d.addProperty("brand_name", str(p, "brand_name"));
                d.addProperty("warehouse_id", str(p, "warehouse_id"));
                d.addProperty("physical_warehouse_id", str(p, "warehouse_id"));
                for (String key : new String[]{"sku_id", "pack_size", "unit_name", "offer_price", "mrp_price", "small_image", "medium_image", "big_image"})
                    d.addProperty(key, str(sku, key));
                d.addProperty("quantity", String.valueOf(quantity));
                d.addProperty("total_offer_amount", money(sku.get("final_price").getAsDouble() * quantity));
                d.addProperty("total_amount", money(sku.get("final_price").getAsDouble() * quantity));
                d.addProperty("total_mrp_amount", money(Double.parseDouble(str(sku, "mrp_price")) * quantity));
                d.addProperty("isBulletProduct", false);
                details.add(d);
            }
            slot.add("product_details", details);
            normal.add(slot);
            for (String key : new String[]{"menu_id", "menu_name", "warehouse_id"})
                category.addProperty(key, str(first, key));
            category.addProperty("bullet_status", false);
            category.addProperty("bullet_delivery_charge", "0");
            category.addProperty("gifting", gifting);
            category.add("datewise_slot", slot.get("datewise_slot"));
            categories.add(category);
        }
        JsonObject answer = reply(true, "");
        answer.addProperty("status_normal", true);
        answer.addProperty("is_bullet", "0");
        answer.add("data_normal", normal);
        answer.add("data_bullet", new JsonArray());
        answer.add("categoryTimeSlotsDetails", categories);
        return answer;
    }

    /** The slot that the request picked for an offering, or null. */
    private static JsonObject picked(JsonObject request, String menuId) {
        JsonArray slots = request.has("data_normal") ? request.getAsJsonArray("data_normal") : new JsonArray();
        JsonObject slot = find(slots, "slot_id", menuId);
        return slot == null || str(slot, "slot_date").isEmpty() ? null : slot;
    }

    private String slotProblem(List<JsonObject> cart, JsonObject request) {
        for (List<JsonObject> products : menus(cart).values()) {
            JsonObject slot = picked(request, str(products.get(0), "menu_id"));
            if (slot == null)
                return "Please select a delivery slot for " + str(products.get(0), "menu_name");
            if (!open(str(slot, "slot_date"), str(slot, "admin_slot_id")))
                return "The delivery slot for " + str(products.get(0), "menu_name") + " is no longer available, please select another";
        }
        return null;
    }

    private static String outOfStock(List<JsonObject> cart) {
        String names = "";
        for (JsonObject p : cart)
            if (sku(p).get("out_of_stock").getAsBoolean())
                names += (names.isEmpty() ? "" : ", ") + str(p, "product_name");
        return names.isEmpty() ? null : names + (names.contains(",") ? " are" : " is") + " out of stock, please remove from the cart";
    }

    /** Per offering its cash, MRP and shipping, and the order's totals. */
    private JsonObject totals(List<JsonObject> cart, JsonObject request) {
        JsonArray menus = new JsonArray();
        double total = 0, mrp = 0, shipping = 0;
        for (List<JsonObject> products : menus(cart).values()) {
            JsonObject first = products.get(0), menu = new JsonObject(), slot = picked(request, str(first, "menu_id"));
            double cash = cash(products, false), menuMrp = cash(products, true);
            double charge = cash >= config().get("free_delivery_above").getAsDouble() ? 0 : config().get("delivery_charge").getAsDouble();
            for (String key : new String[]{"menu_id", "menu_name", "warehouse_id"})
                menu.addProperty(key, str(first, key));
            menu.addProperty("delivery_type", "normal");
            menu.addProperty("delivery_date", slot == null ? "" : str(slot, "slot_date"));
            menu.addProperty("slot_id", slot == null ? "" : str(slot, "admin_slot_id"));
            menu.addProperty("cash", money(cash));
            menu.addProperty("sub_total", money(cash));
            menu.addProperty("mrp_total", money(menuMrp));
            menu.addProperty("shipping_charges", charge);
            menu.addProperty("you_saved", menuMrp - cash);
            menus.add(menu);
            total += cash;
            mrp += menuMrp;
            shipping += charge;
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("total", total);
        totals.addProperty("total_mrp_amount", mrp);
        totals.addProperty("total_delivery_charge", shipping);
        totals.add("menu_wise_order_details", menus);
        return totals;
    }

    private JsonObject tokri() {
        return data.getAsJsonObject("tokri_cash");
    }

    private double balance(JsonObject user) {
        JsonElement b = tokri().getAsJsonObject("balances").get(str(user, "user_id"));
        return b == null ? 0 : b.getAsDouble();
    }

    /** Tokri cash covers at most max_percent of the products' total. */
    private double usable(JsonObject user, double total) {
        return Math.min(balance(user), Math.floor(total * tokri().get("max_percent").getAsDouble() / 100));
    }

    private JsonObject summary(JsonObject user, List<JsonObject> cart, JsonObject request) {
        JsonObject s = totals(cart, request);
        double total = s.get("total").getAsDouble(), mrp = s.get("total_mrp_amount").getAsDouble();
        double toPay = total + s.get("total_delivery_charge").getAsDouble(), used = usable(user, total);
        s.addProperty("total_order_amount", total);
        s.addProperty("total_amount", toPay);
        s.addProperty("amount_to_pay", toPay);
        s.addProperty("total_before_discount", money(toPay));
        s.addProperty("sodexo_amount", 0);
        s.addProperty("tokri_discount", 0);
        s.addProperty("tokri_money_used", 0);
        s.addProperty("you_saved", mrp - total);
        s.addProperty("you_saved_percent", mrp == 0 ? 0 : Math.round((mrp - total) * 100 / mrp));
        s.addProperty("available_tokri_cash", balance(user));
        s.addProperty("tokri_info", "Tokri cash pays up to " + str(tokri(), "max_percent") + "% of the products' total");
        JsonObject cash = reply(used > 0, used > 0 ? "" : "No tokri cash can be used on this order");
        cash.addProperty("tokri_cash_used", used);
        cash.addProperty("non_promotional_tokri_used", used);
        cash.addProperty("promotional_tokri_used", 0);
        cash.addProperty("tokri_money", balance(user));
        cash.addProperty("total_savings", mrp - total);
        cash.addProperty("total_saving_percent", s.get("you_saved_percent").getAsDouble());
        s.add("tokri_cash_data", cash);
        JsonObject answer = reply(true, "");
        answer.add("data", s);
        return answer;
    }

    /** Keeps the order as it stood before an online payment, under "backup_orders", and answers its summary. */
    private JsonObject backup(JsonObject user, List<JsonObject> cart, JsonObject request) {
        if (!data.has("backup_orders"))
            data.add("backup_orders", new JsonArray());
        data.getAsJsonArray("backup_orders").add(request);
        return summary(user, cart, request);
    }

    private static double number(JsonObject o, String key) {
        return str(o, key).isEmpty() ? 0 : Double.parseDouble(str(o, key));
    }

    /** A coupon's discount on a total: a fixed amount, or a percentage up to its cap. */
    private JsonObject coupon(String code, double total) {
        if (code.isEmpty())
            return reply(false, "Please enter coupon code");
        JsonObject coupon = null;
        for (JsonElement e : data.getAsJsonArray("coupons"))
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code))
                coupon = e.getAsJsonObject();
        if (coupon == null)
            return reply(false, "Invalid coupon code");
        if (LocalDate.now().isAfter(LocalDate.parse(str(coupon, "valid_till"))))
            return reply(false, "This coupon has expired");
        if (total < number(coupon, "min_order"))
            return reply(false, "This coupon needs an order of \u20B9 " + str(coupon, "min_order") + " or more");
        double discount = coupon.has("percent") ? Math.min(Math.floor(total * number(coupon, "percent") / 100), number(coupon, "max_discount")) : number(coupon, "discount");
        JsonObject answer = reply(true, str(coupon, "coupon_type").equals("amount_deduct")
                ? "\u20B9 " + money(discount) + " off with " + str(coupon, "code") : "\u20B9 " + money(discount) + " tokri cash back with " + str(coupon, "code"));
        JsonObject d = new JsonObject();
        d.addProperty("coupon_id", str(coupon, "coupon_id"));
        d.addProperty("coupon_discount", money(discount));
        d.addProperty("coupon_type", str(coupon, "coupon_type"));
        answer.add("data", d);
        return answer;
    }

    /** The request's Re 1 pick as one line at Rs. 1, when a tier that the product total reaches offers it; else null. */
    private JsonObject re1Pick(JsonObject request, double total) {
        String id = str(request, "special_product_id");
        for (JsonElement e : data.getAsJsonArray("re1_offers")) {
            JsonObject tier = e.getAsJsonObject();
            if (total >= tier.get("min_amount").getAsDouble() && tier.getAsJsonArray("product_ids").contains(new JsonPrimitive(id))) {
                JsonObject line = new JsonObject(), product = find(data.getAsJsonArray("products"), "id", id);
                line.addProperty("product_id", id);
                line.addProperty("sku_id", str(sku(product), "sku_id"));
                line.addProperty("quantity", 1);
                JsonObject pick = CartService.product(data, line);
                pick.addProperty("special_product", 1);
                sku(pick).addProperty("final_price", 1);
                sku(pick).addProperty("offer_price", "1");
                return pick;
            }
        }
        return null;
    }

    /** Places the order from the user's cart, its Re 1 pick, picked slots, coupon and tokri cash, and empties the cart. */
    private JsonObject order(JsonObject user, List<JsonObject> cart, JsonObject request) {
        String userId = str(user, "user_id");
        JsonObject address = find(addresses(), "address_id", str(request, "shipping_address_id"));
        if (address == null || !str(address, "user_id").equals(userId))
            return reply(false, "Please select a delivery address");
        String problem = slotProblem(cart, request);
        if (problem == null)
            problem = outOfStock(cart);
        if (problem != null)
            return reply(false, problem);
        JsonObject totals = totals(cart, request);
        double total = totals.get("total").getAsDouble(), grand = total + totals.get("total_delivery_charge").getAsDouble(), cashBack = 0;
        JsonObject coupon = find(data.getAsJsonArray("coupons"), "coupon_id", str(request, "coupon_id"));
        JsonObject applied = coupon == null ? null : coupon(str(coupon, "code"), total);
        if (applied != null && applied.get("status").getAsBoolean()) {
            double discount = Double.parseDouble(str(applied.getAsJsonObject("data"), "coupon_discount"));
            if (str(coupon, "coupon_type").equals("amount_deduct"))
                grand -= discount;
            else
                cashBack = discount;
        }
        double used = Math.min(number(request, "tokri_cash_used"), usable(user, total));
        tokri().getAsJsonObject("balances").addProperty(userId, balance(user) - used + cashBack);
        JsonArray orders = data.getAsJsonArray("orders");
        long id = 1000;
        for (JsonElement e : orders)
            id = Math.max(id, Long.parseLong(str(e.getAsJsonObject(), "order_id")));
        String orderId = String.valueOf(id + 1);
        LocalDateTime now = LocalDateTime.now();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("order_code", "TK" + orderId);
        order.addProperty("user_id", userId);
        order.addProperty("location_id", str(request, "location_id"));
        order.addProperty("order_status", "Initiated");
        order.addProperty("order_date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("date", now.toLocalDate().toString());
        order.addProperty("payment_method", str(request, "payment_type").equals("COD") ? "Cash on delivery" : str(request, "payment_method"));
        order.addProperty("grand_total", money(grand));
        order.addProperty("used_tokri_cash", money(used));
        order.addProperty("mycash", money(cashBack));
        order.addProperty("total_paid_amount", money(grand - used));
        order.addProperty("invoice", "/images/invoice_TK" + orderId + ".png");
        JsonObject pick = re1Pick(request, total);
        order.addProperty("total_products", cart.size() + (pick == null ? 0 : 1));
        order.addProperty("check_list", false);
        order.addProperty("shipping_address_id", str(address, "address_id"));
        JsonArray slots = new JsonArray();
        Map<String, List<JsonObject>> menus = menus(cart);
        if (pick != null)
            menus.values().iterator().next().add(pick);
        for (JsonElement e : totals.getAsJsonArray("menu_wise_order_details")) {
            JsonObject menu = e.getAsJsonObject(), slot = new JsonObject();
            JsonObject time = find(config().getAsJsonArray("times"), "slot_id", str(menu, "slot_id"));
            slot.addProperty("id", String.valueOf(slots.size() + 1));
            for (String key : new String[]{"slot_id", "menu_id", "menu_name", "delivery_date", "sub_total"})
                slot.addProperty(key, str(menu, key));
            slot.addProperty("slot_start", str(time, "slot_start"));
            slot.addProperty("slot_end", str(time, "slot_end"));
            slot.addProperty("shipping_charges", money(menu.get("shipping_charges").getAsDouble()));
            slot.add("latitude", config().get("latitude"));
            slot.add("longitude", config().get("longitude"));
            JsonArray products = new JsonArray();
            for (JsonObject p : menus.get(str(menu, "menu_id"))) {
                JsonObject product = new JsonObject(), sku = new JsonObject();
                for (String key : new String[]{"id", "product_name", "brand_name", "category_id", "special_product", "is_resstaurant", "isBakery"})
                    product.add(key, p.has(key) ? p.get(key) : new JsonPrimitive(0));
                for (String key : new String[]{"sku_id", "pack_size", "unit_name", "brand_name", "offer_price", "mrp_price", "out_of_stock", "is_bullet", "slot_id", "bullet_slot_id", "cart_quantity"})
                    sku.add(key, sku(p).get(key));
                JsonArray skus = new JsonArray();
                skus.add(sku);
                product.add("sku_details", skus);
                products.add(product);
            }
            slot.add("product_details", products);
            slots.add(slot);
        }
        order.add("slot_details", slots);
        if (request.has("gift_data"))
            order.add("gift_data", request.get("gift_data"));
        orders.add(order);
        data.getAsJsonObject("carts").add("user:" + userId, new JsonArray());
        JsonObject answer = reply(true, "Your order " + order.get("order_code").getAsString() + " is placed");
        answer.addProperty("order_id", orderId);
        return answer;
    }

    /** The payment offers still valid today, by payment method type. */
    private JsonObject paymentOffers() {
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("payment_offers")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            JsonArray valid = new JsonArray();
            for (JsonElement o : type.getAsJsonArray("offers"))
                if (!LocalDate.now().isAfter(LocalDate.parse(str(o.getAsJsonObject(), "valid_till"))))
                    valid.add(o);
            type.add("offers", valid);
            types.add(type);
        }
        JsonObject answer = reply(true, "");
        answer.add("data", types);
        return answer;
    }

    private JsonArray addresses() {
        return data.getAsJsonArray("addresses");
    }

    /** The user's delivery addresses; one outside the request's area can't be chosen. */
    private JsonObject address(String method, JsonObject request) {
        JsonObject user = StandInServer.user(data, request);
        if (user == null)
            return reply(false, "Please log in again");
        String userId = str(user, "user_id");
        JsonObject address = find(addresses(), "address_id", str(request, "address_id"));
        if (!method.startsWith("get") && !method.startsWith("add") && (address == null || !str(address, "user_id").equals(userId)))
            return reply(false, "No such address");
        JsonObject answer;
        if (method.startsWith("delete")) {
            if (str(address, "is_primary_address").equals("1"))
                return reply(false, "The primary address can not be deleted");
            addresses().remove(address);
            answer = reply(true, "Address deleted");
        } else if (!method.startsWith("get")) {
            JsonObject area = StandInServer.location(data, str(request, "location_id"));
            JsonObject city = find(data.getAsJsonArray("cities"), "id", str(request, "city_id"));
            if (str(request, "address").isEmpty())
                return reply(false, "Please enter address");
            if (area == null || city == null || !city.getAsJsonArray("locations").contains(area) || !str(city, "state_id").equals(str(request, "state_id")))
                return reply(false, "Please select a valid state, city and area");
            if (!str(request, "pincode").matches("\\d{6}"))
                return reply(false, "Please enter a valid pincode");
            for (String key : new String[]{"firstname", "lastname", "email"})
                if (!str(request, key).isEmpty())
                    user.addProperty(key, str(request, key));
            if (address == null) {
                int id = 0;
                boolean first = true;
                for (JsonElement e : addresses()) {
                    id = Math.max(id, e.getAsJsonObject().get("address_id").getAsInt());
                    first &= !str(e.getAsJsonObject(), "user_id").equals(userId);
                }
                address = new JsonObject();
                address.addProperty("address_id", id + 1);
                address.addProperty("user_id", userId);
                address.addProperty("is_primary_address", first ? "1" : "0");
                addresses().add(address);
            }
            for (String key : new String[]{"address", "pincode", "state_id", "city_id", "location_id"})
                address.addProperty(key, str(request, key));
            answer = reply(true, method.startsWith("add") ? "Address added" : "Address updated");
        } else
            answer = reply(true, "");
        JsonArray list = new JsonArray();
        for (JsonElement e : addresses()) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "user_id").equals(userId))
                continue;
            JsonObject out = a.deepCopy();
            JsonObject city = find(data.getAsJsonArray("cities"), "id", str(a, "city_id"));
            out.addProperty("firstname", str(user, "firstname"));
            out.addProperty("lastname", str(user, "lastname"));
            out.addProperty("state_name", str(find(data.getAsJsonArray("states"), "id", str(a, "state_id")), "state_name"));
            out.addProperty("city_name", str(city, "city_name"));
            out.addProperty("location_name", str(StandInServer.location(data, str(a, "location_id")), "location_name"));
            out.addProperty("availabiltity", str(a, "location_id").equals(str(request, "location_id")));
            list.add(out);
        }
        answer.add("data", list);
        return answer;
    }
}
