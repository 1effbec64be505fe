/*
 * Part of the stub server: the app's backend for the article page (the "article" section of the data file):
 * the article with its recommendations, the reading records (readMore, slideMore, heartBeat, leave) and their
 * coin awards, the share domain and the share records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ArticleService {

    /** One reading of an article by a known user. */
    static final class Record {
        final String articleId;
        final long start = System.currentTimeMillis();
        boolean readMore, slideMore, left, awarded;

        Record(String articleId) {
            this.articleId = articleId;
        }
    }

    /** The reading records by recordInfo, and the share records {articleId, userId} by shareId. */
    static final Map<String, Record> RECORDS = new ConcurrentHashMap<>();
    static final Map<String, String[]> SHARES = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private ArticleService() {
    }

    static void register(StubServer server) {
        JsonObject section = server.data.getAsJsonObject("article");
        JsonObject articles = section.getAsJsonObject("articles");
        JsonObject users = section.getAsJsonObject("users");

        server.route("/content/articleDetail", req -> {
            JsonObject article = articles.getAsJsonObject(String.valueOf(req.param("id")));
            if (article == null) {
                return answer(false, null, "文章不存在");
            }
            JsonObject user = users.getAsJsonObject(String.valueOf(req.header("token")));
            JsonObject data = new JsonObject();
            data.addProperty("showTip", user != null && user.get("showTip").getAsBoolean() ? "T" : "F");
            data.addProperty("readTime", article.get("readTime").getAsInt());
            data.addProperty("isCanGetCoin", user != null ? "T" : "F");
            if (user != null) {
                String recordInfo = "r" + IDS.incrementAndGet();
                RECORDS.put(recordInfo, new Record(req.param("id")));
                data.addProperty("recordInfo", recordInfo);
            }
            data.add("article", info(server, article, req.param("id")));
            JsonArray list = new JsonArray();
            for (JsonElement item : article.getAsJsonArray("recArticleList")) {
                list.add(item.isJsonPrimitive()
                        ? info(server, articles.getAsJsonObject(item.getAsString()), item.getAsString())
                        : server.withUrls(item.getAsJsonObject()));
            }
            data.add("recArticleList", list);
            return answer(true, data, "");
        });

        server.route("/baDoMainAppController/getDefaltBaDoMain", req -> {
            Map<String, Object> data = new HashMap<>();
            data.put("bdName", section.get("shareDomain").getAsString());
            return answer(true, data, "");
        });

        server.route("/content/readMore", req -> behaviour(req, r -> r.readMore = true));
        server.route("/content/slideMore", req -> behaviour(req, r -> r.slideMore = true));
        server.route("/content/leave", req -> behaviour(req, r -> r.left = true));
        server.route("/content/heartBeat", req -> {
            Record record = RECORDS.get(String.valueOf(req.param("recordInfo")));
            if (record == null) {
                return answer(false, null, "记录不存在");
            }
            JsonObject article = articles.getAsJsonObject(record.articleId);
            synchronized (record) {
                boolean read = record.readMore && record.slideMore && !record.left
                        && System.currentTimeMillis() - record.start >= article.get("readTime").getAsInt() * 1000L;
                if (!read && !record.awarded) {
                    return answer(false, null, "阅读时间不足");
                }
                Map<String, Object> readInfo = new HashMap<>();
                readInfo.put("readSuccess", !record.awarded);
                readInfo.put("awardCoin", record.awarded ? 0 : article.get("awardCoin").getAsInt());
                record.awarded = true;
                return answer(true, Map.of("readInfo", readInfo), "");
            }
        });

        server.route("/content/article/shareRecord", req -> {
            JsonObject user = users.getAsJsonObject(String.valueOf(req.header("token")));
            if (user == null) {
                return answer(false, null, "请先登录");
            }
            if (!articles.has(String.valueOf(req.param("articleId")))) {
                return answer(false, null, "文章不存在");
            }
            String shareId = "s" + IDS.incrementAndGet();
            SHARES.put(shareId, new String[]{req.param("articleId"), user.get("userId").getAsString()});
            return answer(true, Map.of("shareId", shareId), "");
        });
    }

    private interface Change {
        void apply(Record record);
    }

    private static Object behaviour(StubServer.Req req, Change change) {
        Record record = RECORDS.get(String.valueOf(req.param("recordInfo")));
        if (record == null) {
            return answer(false, null, "记录不存在");
        }
        synchronized (record) {
            change.apply(record);
        }
        return answer(true, null, "");
    }

    /** An article of the data file as the app's RecArticleInfo, images as full URLs. */
    private static JsonObject info(StubServer server, JsonObject article, String id) {
        JsonObject info = server.withUrls(article);
        info.remove("recArticleList");
        info.addProperty("id", id);
        info.addProperty("artType", "article");
        return info;
    }

    private static Map<String, Object> answer(boolean success, Object data, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("success", success);
        answer.put("data", data);
        answer.put("msg", msg);
        return answer;
    }
}
