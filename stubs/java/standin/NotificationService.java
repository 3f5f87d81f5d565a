// Stand-in for the app's backend, which can't be had: user_service/get_notification_date, the
// app's acknowledgement that a push message reached the device. It keeps each acknowledgement;
// receipts() lists them, so that a test can see them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.StandInServer.reply;
import static standin.StandInServer.str;

public class NotificationService implements StandInServer.Service {
    private static final JsonArray RECEIPTS = new JsonArray();

    @Override
    public JsonObject handle(String method, JsonObject request) {
        if (!method.equals("get_notification_date"))
            return null;
        if (str(request, "device_id").isEmpty() || str(request, "start_date").isEmpty())
            return reply(false, "Please send the device and the message id");
        JsonObject receipt = new JsonObject();
        for (String key : new String[]{"device_id", "date_time", "start_date"})
            receipt.addProperty(key, str(request, key));
        synchronized (RECEIPTS) {
            RECEIPTS.add(receipt);
        }
        return reply(true, "");
    }

    /** The acknowledgements received so far, oldest first. */
    public static JsonArray receipts() {
        synchronized (RECEIPTS) {
            return RECEIPTS.deepCopy();
        }
    }
}
