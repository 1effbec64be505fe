/*
 * Part of the stub server: the DSP config service. GET /dsp/config?slot=ID answers the slot's ordered entries
 * (platform id, appId, posId) from the "dsp" section's "slots", or 404 "no config".
 */
package stubserver;

import com.google.gson.JsonObject;

final class DspService {

    private DspService() {
    }

    static void register(StubServer server) {
        server.route("/dsp/config", req -> {
            JsonObject slots = server.data.getAsJsonObject("dsp").getAsJsonObject("slots");
            String slot = req.param("slot");
            if (slot == null || !slots.has(slot)) {
                throw new StubServer.Status(404, "no config");
            }
            return slots.get(slot);
        });
    }
}
