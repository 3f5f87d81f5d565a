// Stand-in for the app's backend, which can't be had: user_service/uploadImage, the "click and
// order" photo of a shopping list, sent as multipart form data by a logged-in user.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.user;

class UploadService implements StandInServer.Service {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    private final JsonObject data;

    UploadService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        if (!method.equals("uploadImage"))
            return null;
        JsonObject user = user(data, request);
        if (user == null)
            return reply(false, "Please login to send your order");
        if (str(request, "fileUpload").isEmpty() || str(request, "fileUpload_size").equals("0"))
            return reply(false, "Please attach a photo of your order");
        if (!data.has("photo_orders"))
            data.add("photo_orders", new JsonArray());
        JsonObject order = new JsonObject();
        order.addProperty("user_id", str(user, "user_id"));
        order.addProperty("file", str(request, "fileUpload"));
        order.addProperty("size", str(request, "fileUpload_size"));
        data.getAsJsonArray("photo_orders").add(order);
        return reply(true, "We have received your order");
    }

    /** The fields of a multipart form body; a file part gives its file name and, under name_size, its length. */
    static JsonObject form(String body) {
        JsonObject fields = new JsonObject();
        String boundary = body.substring(0, Math.max(body.indexOf("\r\n"), 0));
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find())
                continue;
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (name.group(2) == null) {
                fields.addProperty(name.group(1), value);
            } else {
                fields.addProperty(name.group(1), name.group(2));
                fields.addProperty(name.group(1) + "_size", value.length());
            }
        }
        return fields;
    }
}
