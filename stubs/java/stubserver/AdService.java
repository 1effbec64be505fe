/*
 * Part of the stub server: the ad endpoint that every ad network stand-in in stubs/ asks.
 * GET /ad?pos=ID answers the ad of that position id, looked up in the "ads" of each section of the data file,
 * or 404 "no ad".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AdService {

    private AdService() {
    }

    static void register(StubServer server) {
        server.route("/ad", req -> {
            String pos = req.param("pos");
            for (Map.Entry<String, JsonElement> section : server.data.entrySet()) {
                JsonObject ads = section.getValue().getAsJsonObject().getAsJsonObject("ads");
                if (pos != null && ads != null && ads.has(pos)) {
                    return server.withUrls(ads.getAsJsonObject(pos));
                }
            }
            throw new StubServer.Status(404, "no ad");
        });
    }
}
