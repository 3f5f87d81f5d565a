// Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that
// answers /<service>/<method> with JSON computed from stubs/data.json, and serves placeholder
// images at /images/<name>.png.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class StandInServer {

    /** One backend service: answers a method's request, or null when it has no such method. */
    interface Service {
        JsonObject handle(String method, JsonObject request);
    }

    private final HttpServer http;
    private final Map<String, List<Service>> services = new HashMap<>();
    private final JsonObject data;

    private StandInServer(int port) throws IOException {
        try (FileReader in = new FileReader(System.getProperty("standin.data", "stubs/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        add("user_service", new UserService(data));
        add("wishlist_service", new WishlistService(data));
        add("local_data", new LocalDataService(data));
        add("product_service", new ProductService(data));
        add("combo_product_service", new ComboService(data));
        add("user_service", new UploadService(data));
        add("offer_service", new OfferService(data));
        add("banner_service", new BannerService(data));
        add("subscription_service", new SubscriptionService(data));
        add("order_service", new MyOrdersService(data));
        add("cart_service", new CartService(data));
        add("order_service", new OrderService(data));
        add("place_details", new PlaceService(data));
        add("user_service", new NotificationService());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** A service may be answered by several handlers; the first that knows the method answers. */
    private void add(String name, Service service) {
        services.computeIfAbsent(name, k -> new ArrayList<>()).add(service);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in server could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
        String[] parts = path.split("/");
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (parts.length == 3 && parts[1].equals("images") && parts[2].endsWith(".png")) {
                out = image(parts[2]);
                type = "image/png";
            } else if (path.equals("/store/apps/details")) {
                // The app store's page of the app, which the home screen reads its latest version from.
                out = ("<html><body><div itemprop=\"softwareVersion\"> " + str(data.getAsJsonObject("version"), "version")
                        + " </div></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JsonObject answer = null;
                if (parts.length == 3)
                    for (Service service : services.getOrDefault(parts[1], List.of()))
                        if (answer == null)
                            answer = service.handle(parts[2], request(body));
                if (answer == null) {
                    code = 404;
                    answer = reply(false, "Unknown call: " + path);
                }
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
                out = answer.toString().replace("\"/images/", "\"" + base + "/images/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = reply(false, "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static JsonObject request(String body) {
        if (body.startsWith("--"))
            return UploadService.form(body);
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A solid-colour square whose colour comes from the image's name. */
    private static byte[] image(String name) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static JsonObject reply(boolean status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    /** The request's value for key as a trimmed string, "" when absent. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list)
            if (str(e.getAsJsonObject(), key).equals(value))
                return e.getAsJsonObject();
        return null;
    }

    /** The user whose login the request's user_id and token are, or null. */
    static JsonObject user(JsonObject data, JsonObject request) {
        JsonObject user = find(data.getAsJsonArray("users"), "user_id", str(request, "user_id"));
        return user != null && !str(request, "token").isEmpty() && str(request, "token").equals(str(user, "token")) ? user : null;
    }

    /** The delivery location (an area of a city) with this id, or null. */
    static JsonObject location(JsonObject data, String id) {
        for (JsonElement city : data.getAsJsonArray("cities")) {
            JsonObject found = find(city.getAsJsonObject().getAsJsonArray("locations"), "id", id);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Copies of the entries offered at a location, without their location_ids list. */
    static JsonArray atLocation(JsonArray list, String locationId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonElement ids = o.remove("location_ids");
            if (ids != null && ids.getAsJsonArray().contains(new JsonPrimitive(locationId)))
                out.add(o);
        }
        return out;
    }

    /** The part of list that the request's offset and limit (a count) select. */
    static JsonArray page(JsonArray list, JsonObject request) {
        int offset = str(request, "offset").isEmpty() ? 0 : Integer.parseInt(str(request, "offset"));
        int limit = str(request, "limit").isEmpty() ? list.size() : Integer.parseInt(str(request, "limit"));
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < list.size() && out.size() < limit; i++)
            out.add(list.get(i));
        return out;
    }
}
