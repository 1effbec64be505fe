/*
 * Part of the stub server: the article page endpoints (added by their issue).
 */
package stubserver;

final class ArticleService {

    private ArticleService() {
    }

    static void register(StubServer server) {
    }
}
