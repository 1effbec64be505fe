/*
 * Part of the stub server: the Judot endpoints (added by their issue).
 */
package stubserver;

final class JudotService {

    private JudotService() {
    }

    static void register(StubServer server) {
    }
}
