/*
 * Part of the stub server: the app backend endpoints of the start page and ad page, from the "app" section of the
 * data file: the ad list of a place, the user guide and detail of an ad page, and readAd, which awards an ad's coins
 * once per user and ad. Every answer has the app's shape {"success": .., "data": .., "msg": ..}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class AppService {

    private AppService() {
    }

    static void register(StubServer server) {
        Set<String> awarded = new HashSet<>();
        server.route("/ad/adList", req -> {
            JsonElement list = app(server).getAsJsonObject("adList").get(String.valueOf(req.param("place")));
            return answer(true, list == null ? new JsonArray() : list, "");
        });
        server.route("/cntAdMgrController/userGuide", req -> {
            JsonObject ad = ad(server, req);
            if (ad == null) {
                return answer(false, null, "广告不存在");
            }
            JsonObject user = user(server, req);
            JsonObject guide = new JsonObject();
            guide.addProperty("userIsLogin", user == null ? "F" : "T");
            guide.add("time", ad.get("time"));
            guide.add("secondClickFlag", ad.get("secondClickFlag"));
            if (user != null) {
                String type = user.get("userType").getAsString();
                guide.addProperty("userType", type);
                JsonObject tips = app(server).getAsJsonObject("tips").getAsJsonObject(type);
                guide.add("tip", tips.get("tip"));
                guide.add("failTip", tips.get("failTip"));
            }
            return answer(true, guide, "");
        });
        server.route("/cntAdMgrController/adDetail", req -> {
            JsonObject ad = ad(server, req);
            return ad == null ? answer(false, null, "广告不存在") : answer(true, server.withUrls(ad), "");
        });
        server.route("/cntAdMgrController/readAd", req -> {
            JsonObject ad = ad(server, req);
            if (ad == null || user(server, req) == null) {
                return answer(false, null, ad == null ? "广告不存在" : "请先登录");
            }
            synchronized (awarded) {
                if (!awarded.add(req.param("userId") + "/" + req.param("adId"))) {
                    return answer(true, null, "已经领取过该广告的金币");
                }
            }
            JsonObject award = new JsonObject();
            award.add("awardCoin", ad.get("awardCoin"));
            return answer(true, award, "");
        });
    }

    private static JsonObject app(StubServer server) {
        return server.data.getAsJsonObject("app");
    }

    private static JsonObject ad(StubServer server, StubServer.Req req) {
        return app(server).getAsJsonObject("adDetails").getAsJsonObject(String.valueOf(req.param("adId")));
    }

    /** The signed-in user: the userId of a known user with its token in the "token" header, else null. */
    private static JsonObject user(StubServer server, StubServer.Req req) {
        JsonObject user = app(server).getAsJsonObject("users").getAsJsonObject(String.valueOf(req.param("userId")));
        return user != null && user.get("token").getAsString().equals(req.header("token")) ? user : null;
    }

    private static JsonObject answer(boolean success, JsonElement data, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.add("data", data);
        answer.addProperty("msg", msg);
        return answer;
    }
}
