// Stand-in for the app's backend, which can't be had: user_service (app version, cities and
// their areas, the server's message to a user, saving a user's contact details, OTP and login,
// states, cities and areas, and a logged-in user's account, family, referrals and feedback).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static standin.StandInServer.find;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.user;

class UserService implements StandInServer.Service {
    private final JsonObject data;
    private static final String DEFAULT_PICTURE = "/images/profile_default.png";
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
            case "getAllState": return list(data.getAsJsonArray("states"), "No state is served yet");
            case "getAllCityStateWise": return list(cities(str(request, "state_id")), "No city is served in this state");
            case "getAllLocations": return list(locations(str(request, "city_id")), "No area is served in this city");
            default: return accountCall(method, request);
        }
    }

    /** The calls of a logged-in user's account; each needs the request's user_id and token. */
    private JsonObject accountCall(String method, JsonObject request) {
        if (!method.matches("getMyAccount|getPersonalDetails|update(Personal|Family)Details|(change|delete)ProfilePic"
                + "|addReferFriend|getAllReferral|addFeedback"))
            return null;
        JsonObject user = user(data, request);
        if (user == null)
            return reply(false, "Please login again");
        JsonObject account = account(user);
        switch (method) {
            case "getMyAccount": return myAccount(user, account);
            case "getPersonalDetails": return familyDetails(account);
            case "updatePersonalDetails": return updatePersonalDetails(user, account, request);
            case "updateFamilyDetails": return updateFamilyDetails(account, request);
            case "changeProfilePic": return picture(account, str(request, "fileUpload_size").matches("[1-9]\\d*")
                    ? "/images/profile_" + str(user, "user_id") + "_" + str(request, "fileUpload").replaceAll("\\W", "") + ".png" : null);
            case "deleteProfilePic": return picture(account, DEFAULT_PICTURE);
            case "addReferFriend": return addReferFriend(account, request);
            case "getAllReferral": return referrals(account);
            default: return addFeedback(user, request);
        }
    }

    private static JsonObject list(JsonArray list, String emptyMsg) {
        JsonObject answer = reply(true, list.size() > 0 ? "" : emptyMsg);
        answer.add("data", list);
        return answer;
    }

    private JsonArray cities(String stateId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cities"))
            if (str(e.getAsJsonObject(), "state_id").equals(stateId)) {
                JsonObject city = new JsonObject();
                city.add("id", e.getAsJsonObject().get("id"));
                city.add("city_name", e.getAsJsonObject().get("city_name"));
                out.add(city);
            }
        return out;
    }

    private JsonArray locations(String cityId) {
        JsonObject city = find(data.getAsJsonArray("cities"), "id", cityId);
        return city == null ? new JsonArray() : city.getAsJsonArray("locations").deepCopy();
    }

    /** The account data of a user beyond the login (address, birth date, picture, cash, family, referrals). */
    private JsonObject account(JsonObject user) {
        JsonObject accounts = data.getAsJsonObject("accounts");
        if (!accounts.has(str(user, "user_id")))
            accounts.add(str(user, "user_id"), new JsonObject());
        return accounts.getAsJsonObject(str(user, "user_id"));
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key))
            o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private JsonObject myAccount(JsonObject user, JsonObject account) {
        JsonObject address = new JsonObject();
        JsonObject location = StandInServer.location(data, str(account, "location_id"));
        JsonObject city = find(data.getAsJsonArray("cities"), "id", str(account, "city_id"));
        JsonObject state = find(data.getAsJsonArray("states"), "id", str(account, "state_id"));
        for (String key : new String[]{"state_id", "city_id", "location_id", "address"})
            address.addProperty(key, str(account, key));
        address.addProperty("state_name", state == null ? "" : str(state, "state_name"));
        address.addProperty("city_name", city == null ? "" : str(city, "city_name"));
        address.addProperty("location_name", location == null ? "" : str(location, "location_name"));
        address.addProperty("pincode", location == null ? "" : str(location, "pincode"));
        int orders = 0;
        for (JsonElement order : array(data, "orders"))
            if (str(order.getAsJsonObject(), "user_id").equals(str(user, "user_id")))
                orders++;
        JsonObject details = new JsonObject();
        details.addProperty("profile_picture", str(account, "profile_picture").isEmpty() ? DEFAULT_PICTURE : str(account, "profile_picture"));
        details.addProperty("first_name", str(user, "firstname"));
        details.addProperty("last_name", str(user, "lastname"));
        details.addProperty("email", str(user, "email"));
        details.addProperty("mobile", str(user, "mobile_number"));
        details.addProperty("city_name", str(address, "city_name"));
        details.addProperty("dob", str(account, "dob"));
        details.addProperty("total_orders", String.valueOf(orders));
        details.addProperty("tokri_cash", str(account, "tokri_cash").isEmpty() ? "0" : str(account, "tokri_cash"));
        details.addProperty("mycash", str(account, "mycash").isEmpty() ? "0" : str(account, "mycash"));
        details.add("address_details", address);
        JsonObject answer = reply(true, "");
        answer.add("data", details);
        return answer;
    }

    /** Saves names, email, birth date and address; the place must be an area of the city, in the state. */
    private JsonObject updatePersonalDetails(JsonObject user, JsonObject account, JsonObject request) {
        if (!str(request, "firstname").matches("[a-zA-Z ]+") || str(request, "lastname").isEmpty())
            return reply(false, "Please enter your first and last name");
        if (!str(request, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return reply(false, "Please enter a valid email address");
        if (!str(request, "dob").isEmpty() && !str(request, "dob").matches("\\d{4}-\\d{2}-\\d{2}"))
            return reply(false, "Please enter the birth date as yyyy-mm-dd");
        JsonObject city = find(cities(str(request, "state_id")), "id", str(request, "city_id"));
        if (!str(request, "state_id").isEmpty() && (city == null
                || (!str(request, "location_id").isEmpty() && find(locations(str(city, "id")), "id", str(request, "location_id")) == null)))
            return reply(false, "Please select the city and area again");
        user.addProperty("firstname", str(request, "firstname"));
        user.addProperty("lastname", str(request, "lastname"));
        user.addProperty("email", str(request, "email"));
        for (String key : new String[]{"dob", "address", "state_id", "city_id", "location_id"})
            account.addProperty(key, str(request, key));
        return reply(true, "Your profile is updated");
    }

    private JsonObject familyDetails(JsonObject account) {
        JsonObject family = new JsonObject();
        family.add("family_details", array(account, "family").deepCopy());
        JsonObject answer = reply(true, family.getAsJsonArray("family_details").size() > 0 ? "" : "No family details saved yet");
        answer.add("data", family);
        return answer;
    }

    /** Replaces the family rows: up to five, each named in letters, gender M or F, age 1 to 100 or left out. */
    private JsonObject updateFamilyDetails(JsonObject account, JsonObject request) {
        JsonElement family = request.get("family");
        if (family == null || !family.isJsonArray() || family.getAsJsonArray().size() == 0 || family.getAsJsonArray().size() > 5)
            return reply(false, "Please add one to five family members");
        for (JsonElement e : family.getAsJsonArray()) {
            JsonObject member = e.getAsJsonObject();
            if (!str(member, "name").matches("[a-zA-Z ]+") || !str(member, "gender").matches("[MF]?")
                    || !str(member, "age").matches("|[1-9]\\d?|100"))
                return reply(false, "Please check the details of " + str(member, "name"));
        }
        account.add("family", family.deepCopy());
        return reply(true, "Family details are saved");
    }

    /** Sets the picture; a null picture means the upload had no image. */
    private static JsonObject picture(JsonObject account, String picture) {
        if (picture == null)
            return reply(false, "Please choose a picture");
        account.addProperty("profile_picture", picture);
        JsonObject answer = reply(true, "Your picture is updated");
        JsonObject shown = new JsonObject();
        shown.addProperty("profile_picture", picture);
        answer.add("data", shown);
        return answer;
    }

    /** Adds friends (name and 10 digit number) that this user has not referred yet. */
    private JsonObject addReferFriend(JsonObject account, JsonObject request) {
        JsonElement friends = request.get("friend_data");
        if (friends == null || !friends.isJsonArray() || friends.getAsJsonArray().size() == 0)
            return reply(false, "Please add a friend to refer");
        for (JsonElement e : friends.getAsJsonArray())
            if (str(e.getAsJsonObject(), "name").isEmpty() || !str(e.getAsJsonObject(), "mobile_number").matches("\\d{10}"))
                return reply(false, "Please enter a name and a 10 digit mobile number for each friend");
        JsonArray referred = array(account, "referrals");
        for (JsonElement e : friends.getAsJsonArray())
            if (find(referred, "mobile_number", str(e.getAsJsonObject(), "mobile_number")) == null) {
                JsonObject friend = new JsonObject();
                friend.addProperty("name", str(e.getAsJsonObject(), "name"));
                friend.addProperty("mobile_number", str(e.getAsJsonObject(), "mobile_number"));
                referred.add(friend);
            }
        return reply(true, "Your friends are invited to Tokri");
    }

    private JsonObject referrals(JsonObject account) {
        JsonArray referred = array(account, "referrals");
        JsonObject answer = reply(referred.size() > 0, referred.size() > 0 ? "" : "You have not referred any friend yet");
        answer.addProperty("total_referred_friends", referred.size());
        answer.add("data", referred.deepCopy());
        return answer;
    }

    private JsonObject addFeedback(JsonObject user, JsonObject request) {
        if (str(request, "feedback_type").isEmpty() || str(request, "description").isEmpty())
            return reply(false, "Please choose a type and describe your feedback");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("user_id", str(user, "user_id"));
        feedback.addProperty("feedback_type", str(request, "feedback_type"));
        feedback.addProperty("description", str(request, "description"));
        array(data, "feedback").add(feedback);
        return reply(true, "Thank you for your feedback");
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
            city.remove("state_id");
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
