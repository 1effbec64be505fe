/*
 * Part of the stub server: the Dsp endpoints (added by their issue).
 */
package stubserver;

final class DspService {

    private DspService() {
    }

    static void register(StubServer server) {
    }
}
