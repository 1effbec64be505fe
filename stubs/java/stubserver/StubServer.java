/*
 * Stub server: stands in for every server the app and its SDKs talk to (the app's backend, the JudotAd ad,
 * switch and statistics service, the DSP config service and the ad endpoint the ad network stand-ins ask).
 * A plain Java program (JDK HttpServer, Gson) bound to 127.0.0.1, answering from stubs/data/stub-data.json
 * and serving the PNGs of stubs/data/img under /img/.
 * Start: java stubserver.StubServer PORT [DATA_DIR]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** One request: query and form parameters merged, and the headers. */
    public static final class Req {
        public final Map<String, String> params = new HashMap<>();
        public final HttpExchange exchange;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            parse(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** Answers a request with a JSON value (status 200), or throws {@link Status}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer with another status code. */
    public static final class Status extends Exception {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();

    public final JsonObject data;
    public final String base;
    private final HttpServer http;
    private final Path dataDir;

    public StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = JsonParser.parseString(Files.readString(dataDir.resolve("stub-data.json"))).getAsJsonObject();
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/img/", this::image);
        AdService.register(this);
        JudotService.register(this);
        DspService.register(this);
        AppService.register(this);
        ArticleService.register(this);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Paths.get("stubs", "data"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer server = new StubServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("stub server on " + server.base);
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a JSON answer under a path. */
    public void route(String path, Handler handler) {
        http.createContext(path, exchange -> {
            int code = 200;
            String body;
            try {
                Object answer = handler.handle(new Req(exchange));
                body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            } catch (Status status) {
                code = status.code;
                body = GSON.toJson(Map.of("msg", status.getMessage()));
            } catch (Exception e) {
                code = 500;
                body = GSON.toJson(Map.of("msg", String.valueOf(e)));
            }
            send(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A copy of an object of the data file with each "/img/..." value made a full URL of this server. */
    public JsonObject withUrls(JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (Map.Entry<String, JsonElement> entry : copy.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsString().startsWith("/img/")) {
                entry.setValue(GSON.toJsonTree(base + value.getAsString()));
            }
        }
        return copy;
    }

    private void image(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = dataDir.resolve("img").resolve(name);
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
