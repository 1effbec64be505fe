/*
 * Part of the stub server: the JudotAd service. Every request is kept (path and parameters) in RECEIVED, read
 * back with GET /judot/received.
 * GET /judot/ad?type=N: the ad of that type from "typeAds" of the judot section (imgurl, adlink, adid, adwork),
 * or 404 "no ad".  GET /judot/switch: the switches.  GET /judot/upload: a statistics record.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JudotService {

    /** Every JudotAd request received, in order: its parameters and "path". */
    public static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<>();

    private JudotService() {
    }

    static void register(StubServer server) {
        JsonObject judot = server.data.getAsJsonObject("judot");
        server.route("/judot/ad", req -> {
            keep("/judot/ad", req);
            JsonObject ads = judot.getAsJsonObject("typeAds");
            String type = req.param("type");
            if (type == null || !ads.has(type)) {
                throw new StubServer.Status(404, "no ad");
            }
            return server.withUrls(ads.getAsJsonObject(type));
        });
        server.route("/judot/switch", req -> {
            keep("/judot/switch", req);
            return judot.getAsJsonObject("switches");
        });
        server.route("/judot/upload", req -> {
            keep("/judot/upload", req);
            return Map.of("code", 0);
        });
        server.route("/judot/received", req -> RECEIVED);
    }

    private static void keep(String path, StubServer.Req req) {
        Map<String, String> record = new HashMap<>(req.params);
        record.put("path", path);
        RECEIVED.add(record);
    }
}
