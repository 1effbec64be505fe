/*
 * Part of the stub server: the app backend endpoints of the start page and ad page (added by their issue).
 */
package stubserver;

final class AppService {

    private AppService() {
    }

    static void register(StubServer server) {
    }
}
