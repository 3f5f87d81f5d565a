// Stand-in for the app's backend, which can't be had: banner_service (the top and bottom
// banners of a city's home screen).
package standin;

import com.google.gson.JsonObject;

import static standin.StandInServer.reply;
import static standin.StandInServer.str;

class BannerService implements StandInServer.Service {
    private final JsonObject data;

    BannerService(JsonObject data) {
        this.data = data;
    }

    @Override
    public JsonObject handle(String method, JsonObject request) {
        if (!method.equals("viewBanner"))
            return null;
        JsonObject banners = data.getAsJsonObject("banners").getAsJsonObject(str(request, "city_id"));
        JsonObject answer = reply(banners != null, banners != null ? "" : "No banners for this city");
        if (banners != null)
            answer.add("data", banners);
        return answer;
    }
}
