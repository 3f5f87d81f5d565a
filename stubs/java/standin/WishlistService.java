// Stand-in for the app's backend, which can't be had: wishlist_service, a logged-in user's named
// wishlists and the product sizes (SKUs) kept in each.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.find;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.user;

class WishlistService implements StandInServer.Service {
    private final JsonObject data;

    WishlistService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        if (!method.matches("getAllWishlists|createWishlist|deleteWishlist|getWishListProducts|deleteWishlistProduct|addProductToWishlist"))
            return null;
        JsonObject user = user(data, request);
        if (user == null)
            return reply(false, "Please login to use your wishlists");
        JsonArray wishlists = data.getAsJsonArray("wishlists");
        if (method.equals("getAllWishlists"))
            return all(wishlists, str(user, "user_id"));
        if (method.equals("createWishlist"))
            return create(wishlists, str(user, "user_id"), str(request, "wishlist_name"));
        JsonObject wishlist = find(wishlists, "id", str(request, "wishlist_id"));
        if (wishlist == null || !str(wishlist, "user_id").equals(str(user, "user_id")))
            return reply(false, "This wishlist doesn't exist");
        JsonArray items = wishlist.getAsJsonArray("items");
        JsonObject item = null;
        for (JsonElement e : items)
            if (str(e.getAsJsonObject(), "product_id").equals(str(request, "product_id"))
                    && str(e.getAsJsonObject(), "sku_id").equals(str(request, "sku_id")))
                item = e.getAsJsonObject();
        switch (method) {
            case "deleteWishlist":
                wishlists.remove(wishlist);
                return reply(true, "Wishlist " + str(wishlist, "name") + " is deleted");
            case "getWishListProducts":
                return products(items);
            case "deleteWishlistProduct":
                if (item == null)
                    return reply(false, "This product is not in the wishlist");
                items.remove(item);
                return reply(true, "Product removed from " + str(wishlist, "name"));
            default:
                JsonObject product = find(data.getAsJsonArray("products"), "id", str(request, "product_id"));
                if (product == null || find(product.getAsJsonArray("sku_details"), "sku_id", str(request, "sku_id")) == null)
                    return reply(false, "This product is not available");
                if (item != null)
                    return reply(false, "This product is already in " + str(wishlist, "name"));
                item = new JsonObject();
                item.addProperty("product_id", str(request, "product_id"));
                item.addProperty("sku_id", str(request, "sku_id"));
                items.add(item);
                return reply(true, "Product added to " + str(wishlist, "name"));
        }
    }

    private static JsonObject all(JsonArray wishlists, String userId) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : wishlists)
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) {
                JsonObject wishlist = new JsonObject();
                wishlist.add("id", e.getAsJsonObject().get("id"));
                wishlist.add("name", e.getAsJsonObject().get("name"));
                mine.add(wishlist);
            }
        JsonObject answer = reply(mine.size() > 0, mine.size() > 0 ? "" : "You have no wishlist yet");
        answer.add("data", mine);
        return answer;
    }

    private static JsonObject create(JsonArray wishlists, String userId, String name) {
        if (name.isEmpty())
            return reply(false, "Please enter a wishlist name");
        int id = 0;
        for (JsonElement e : wishlists) {
            JsonObject other = e.getAsJsonObject();
            id = Math.max(id, other.get("id").getAsInt());
            if (str(other, "user_id").equals(userId) && str(other, "name").equalsIgnoreCase(name))
                return reply(false, "You already have a wishlist named " + name);
        }
        JsonObject wishlist = new JsonObject();
        wishlist.addProperty("id", id + 1);
        wishlist.addProperty("user_id", userId);
        wishlist.addProperty("name", name);
        wishlist.add("items", new JsonArray());
        wishlists.add(wishlist);
        JsonObject created = new JsonObject();
        created.addProperty("id", id + 1);
        created.addProperty("name", name);
        JsonObject answer = reply(true, "Wishlist " + name + " is created");
        answer.add("data", created);
        return answer;
    }

    /** Each kept item as its product with only the kept size in sku_details. */
    private JsonObject products(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject product = find(data.getAsJsonArray("products"), "id", str(e.getAsJsonObject(), "product_id"));
            JsonObject sku = product == null ? null : find(product.getAsJsonArray("sku_details"), "sku_id", str(e.getAsJsonObject(), "sku_id"));
            if (sku != null) {
                JsonObject copy = product.deepCopy();
                JsonArray skus = new JsonArray();
                skus.add(sku.deepCopy());
                copy.add("sku_details", skus);
                out.add(copy);
            }
        }
        JsonObject answer = reply(true, out.size() > 0 ? "" : "This wishlist is empty");
        answer.addProperty("total_records", out.size());
        answer.add("data", out);
        return answer;
    }
}
