// Stand-in for the app's backend, which can't be had: user_service (app version, cities and
// their areas, the server's message to a user, saving a user's contact details, OTP and login).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static standin.StandInServer.find;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class UserService implements StandInServer.Service {
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    UserService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        switch (method) {
            case "get_tokri_version": return version();
            case "getAllCityLocations": return cityLocations();
            case "get_user_message1": return userMessage(request);
            case "saveUserDetails": return saveUserDetails(request);
            case "sendOtp": return sendOtp(request);
            case "checkLogin": return checkLogin(request);
            default: return null;
        }
    }

    private JsonObject version() {
        JsonObject version = data.getAsJsonObject("version");
        if (version == null)
            return reply(false, "No version is published");
        JsonObject answer = reply(true, "");
        for (String key : version.keySet())
            answer.add(key, version.get(key));
        return answer;
    }

    private JsonObject cityLocations() {
        JsonArray cities = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject().deepCopy();
            JsonObject state = find(data.getAsJsonArray("states"), "id", str(city, "state_id"));
            city.remove("state_id");
            city.addProperty("state_name", state == null ? "" : str(state, "state_name"));
            for (JsonElement location : city.getAsJsonArray("locations"))
                location.getAsJsonObject().remove("pincode");
            cities.add(city);
        }
        JsonObject answer = reply(cities.size() > 0, cities.size() > 0 ? "" : "No city is served yet");
        answer.add("data", cities);
        return answer;
    }

    /** The message for the city, and whether this device is already known from a user's login. */
    private JsonObject userMessage(JsonObject request) {
        JsonObject message = find(data.getAsJsonArray("user_messages"), "city_id", str(request, "city_id"));
        JsonObject answer = reply(message != null, message != null ? "" : "No message for this city");
        if (message != null)
            for (String key : message.keySet())
                if (!key.equals("city_id"))
                    answer.add(key, message.get(key));
        String device = str(request, "mobile_id");
        answer.addProperty("device_status", !device.isEmpty() && find(data.getAsJsonArray("users"), "mobile_id", device) != null);
        return answer;
    }

    /** Stores the email and mobile number as a user (new or known) and makes an OTP for its login. */
    private JsonObject saveUserDetails(JsonObject request) {
        String email = str(request, "email");
        String mobile = str(request, "mobile_number");
        if (!mobile.matches("\\d{10}"))
            return reply(false, "Please enter a valid 10 digit mobile number");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return reply(false, "Please enter a valid email address");
        JsonArray users = data.getAsJsonArray("users");
        JsonObject user = find(users, "mobile_number", mobile);
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            user.addProperty("user_id", String.valueOf(users.size() + 1));
            user.addProperty("mobile_number", mobile);
            users.add(user);
        }
        user.addProperty("email", email);
        int otp = 1000 + random.nextInt(9000);
        user.addProperty("otp", String.valueOf(otp));
        System.out.println("OTP for " + mobile + ": " + otp);
        JsonObject saved = new JsonObject();
        saved.add("user_id", user.get("user_id"));
        saved.addProperty("mobile_number", mobile);
        saved.addProperty("refer_flag", isNew);
        saved.addProperty("otp", otp);
        JsonObject answer = reply(true, isNew ? "Your details are saved" : "Your details are updated");
        answer.add("data", saved);
        return answer;
    }

    /** Makes and keeps an OTP for the number; it reaches the user through this server's log. */
    private JsonObject sendOtp(JsonObject request) {
        String mobile = str(request, "mobile_number");
        if (!mobile.matches("\\d{10}"))
            return reply(false, "Please enter a valid 10 digit mobile number");
        JsonObject user = find(data.getAsJsonArray("users"), "mobile_number", mobile);
        String otp = String.valueOf(1000 + random.nextInt(9000));
        data.getAsJsonObject("otps").addProperty(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        JsonObject sent = new JsonObject();
        sent.addProperty("mobile_number", mobile);
        sent.addProperty("refer_flag", user == null);
        JsonObject answer = reply(true, "Message will be sent to your mobile number");
        answer.add("data", sent);
        return answer;
    }

    /**
     * Logs in with the OTP last sent to the number or with the user's password (both come as "otp").
     * A first login makes the user. Each login gives a new token, which later calls must send.
     */
    private JsonObject checkLogin(JsonObject request) {
        String mobile = str(request, "mobile_number");
        String code = str(request, "otp");
        JsonArray users = data.getAsJsonArray("users");
        JsonObject user = find(users, "mobile_number", mobile);
        boolean otpMatches = code.equals(str(data.getAsJsonObject("otps"), mobile));
        if (code.isEmpty() || !(otpMatches || (user != null && code.equals(str(user, "password")))))
            return reply(false, "Invalid OTP or password");
        data.getAsJsonObject("otps").remove(mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", String.valueOf(users.size() + 1));
            user.addProperty("mobile_number", mobile);
            user.addProperty("referer_mobile_number", str(request, "referer_mobile_number"));
            users.add(user);
        }
        user.addProperty("token", Long.toHexString(random.nextLong()));
        user.addProperty("mobile_id", str(request, "mobile_id"));
        user.addProperty("device_id", str(request, "device_id"));
        JsonObject login = new JsonObject();
        for (String key : new String[]{"user_id", "token", "firstname", "lastname", "email"})
            login.addProperty(key, str(user, key));
        JsonObject answer = reply(true, "Login Success");
        answer.add("data", login);
        return answer;
    }
}
