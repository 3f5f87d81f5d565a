// Stand-in for the app's backend, which can't be had: product_service (product lists by
// subcategory, category or keyword with brand and pack-size filters, a product's details, the
// filters a list offers, and writing a review).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.find;
import static standin.StandInServer.page;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.user;

class ProductService implements StandInServer.Service {
    private final JsonObject data;

    ProductService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        switch (method) {
            case "getAllProducts": return allProducts(request);
            case "getProductDetails": return details(request);
            case "getAllFilters": return filters(request);
            case "addProductReview": return addReview(request);
            default: return null;
        }
    }

    private JsonObject allProducts(JsonObject request) {
        JsonArray list = new JsonArray();
        String packsize = str(request, "packsize");
        for (JsonObject product : matching(request)) {
            JsonArray brands = request.getAsJsonArray("brand");
            if (brands != null && brands.size() > 0 && !contains(brands, str(product, "brand_id")))
                continue;
            if (!packsize.isEmpty()) {
                JsonArray skus = new JsonArray();
                for (JsonElement sku : product.getAsJsonArray("sku_details"))
                    if (packsize.equalsIgnoreCase(str(sku.getAsJsonObject(), "pack_size") + "_" + str(sku.getAsJsonObject(), "unit_name")))
                        skus.add(sku);
                if (skus.size() == 0)
                    continue;
                product.add("sku_details", skus);
            }
            list.add(product);
        }
        JsonObject answer = reply(true, list.size() > 0 ? "" : "No product available");
        answer.addProperty("total_records", list.size());
        JsonArray shown = new JsonArray();
        for (JsonElement product : page(list, request))
            shown.add(withRelated(product.getAsJsonObject(), str(request, "location_id")));
        answer.add("data", shown);
        return answer;
    }

    /** The product with its related products in full (those at the location, without their own related ones). */
    private JsonObject withRelated(JsonObject product, String locationId) {
        JsonArray related = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("related_products")) {
            JsonObject other = atLocation(data, str(e.getAsJsonObject(), "id"), locationId);
            if (other != null) {
                other.add("related_products", new JsonArray());
                related.add(other);
            }
        }
        product.add("related_products", related);
        return product;
    }

    private JsonObject details(JsonObject request) {
        JsonObject product = atLocation(data, str(request, "product_id"), str(request, "location_id"));
        if (product == null)
            return reply(false, "Product not found");
        JsonObject answer = reply(true, "");
        JsonArray list = new JsonArray();
        list.add(withRelated(product, str(request, "location_id")));
        answer.add("data", list);
        return answer;
    }

    /** The brands and pack sizes of the products that a subcategory or keyword lists. */
    private JsonObject filters(JsonObject request) {
        Map<String, JsonObject> brands = new LinkedHashMap<>(), packs = new LinkedHashMap<>();
        for (JsonObject product : matching(request)) {
            JsonObject brand = new JsonObject();
            brand.addProperty("brand_id", str(product, "brand_id"));
            brand.addProperty("brand_name", str(product, "brand_name"));
            brands.putIfAbsent(str(product, "brand_id"), brand);
            for (JsonElement e : product.getAsJsonArray("sku_details")) {
                JsonObject pack = new JsonObject();
                pack.addProperty("pack_size", str(e.getAsJsonObject(), "pack_size"));
                pack.addProperty("unit_name", str(e.getAsJsonObject(), "unit_name"));
                packs.putIfAbsent(pack.toString(), pack);
            }
        }
        JsonObject answer = reply(!brands.isEmpty(), brands.isEmpty() ? "No filters for these products" : "");
        JsonObject filter = new JsonObject();
        filter.add("brands", array(brands));
        filter.add("packsize", array(packs));
        answer.add("data", filter);
        return answer;
    }

    private JsonObject addReview(JsonObject request) {
        JsonObject user = user(data, request);
        if (user == null)
            return reply(false, "Please login to write a review");
        JsonObject product = find(data.getAsJsonArray("products"), "id", str(request, "product_id"));
        if (product == null)
            return reply(false, "Product not found");
        int rating = str(request, "rating").matches("[1-5]") ? Integer.parseInt(str(request, "rating")) : 0;
        if (rating == 0 || str(request, "description").isEmpty())
            return reply(false, "Please give a rating from 1 to 5 and a review");
        JsonObject review = new JsonObject();
        review.addProperty("firstname", str(user, "firstname"));
        review.addProperty("review_date", LocalDate.now().toString());
        review.addProperty("description", str(request, "description"));
        review.addProperty("rating", String.valueOf(rating));
        JsonArray reviews = product.getAsJsonArray("reviews");
        reviews.add(review);
        double sum = 0;
        for (JsonElement e : reviews)
            sum += Double.parseDouble(str(e.getAsJsonObject(), "rating"));
        product.addProperty("total_rating_stars", String.format(Locale.ROOT, "%.1f", sum / reviews.size()));
        return reply(true, "Thank you, your review has been added");
    }

    /** Copies of the products at the request's location that its subcategory, category or keywords select. */
    private List<JsonObject> matching(JsonObject request) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray keywords = request.has("keyword") && request.get("keyword").isJsonArray() ? request.getAsJsonArray("keyword") : null;
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject product = atLocation(data, str(e.getAsJsonObject(), "id"), str(request, "location_id"));
            if (product == null
                    || request.has("subcategory_id") && !str(product, "subcategory_id").equals(str(request, "subcategory_id"))
                    || request.has("category_id") && !str(product, "category_id").equals(str(request, "category_id"))
                    || keywords != null && !matches(product, keywords))
                continue;
            out.add(product);
        }
        return out;
    }

    private static boolean matches(JsonObject product, JsonArray keywords) {
        String text = (str(product, "product_name") + " " + str(product, "brand_name")).toLowerCase(Locale.ROOT);
        for (JsonElement k : keywords)
            if (!k.getAsString().trim().isEmpty() && text.contains(k.getAsString().trim().toLowerCase(Locale.ROOT)))
                return true;
        return false;
    }

    /** A copy of the product when its offering (the one holding its category) serves the location, else null. */
    static JsonObject atLocation(JsonObject data, String productId, String locationId) {
        JsonObject product = find(data.getAsJsonArray("products"), "id", productId);
        if (product == null)
            return null;
        for (JsonElement offering : data.getAsJsonArray("offerings"))
            for (JsonElement category : offering.getAsJsonObject().getAsJsonArray("category"))
                if (str(category.getAsJsonObject(), "category_id").equals(str(product, "category_id"))
                        && contains(offering.getAsJsonObject().getAsJsonArray("location_ids"), locationId))
                    return product.deepCopy();
        return null;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list)
            if (e.getAsString().trim().equals(value))
                return true;
        return false;
    }

    private static JsonArray array(Map<String, JsonObject> map) {
        JsonArray out = new JsonArray();
        map.values().forEach(out::add);
        return out;
    }
}
