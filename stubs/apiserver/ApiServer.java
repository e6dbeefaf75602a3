/*
 * Stand-in for the app's API server (the hosts behind FacebookApiProvider, InstagramApiProvider,
 * TwitterApiProvider and the settings, user and report providers). JDK only. It answers every
 * request from JSON files in a data folder, so what comes back is the input it was given.
 *
 * Rule (method does not matter; the query is ignored except page):
 *   the request path minus the base path "/v1/" names a file <data>/<path>.json
 *     GET  /v1/facebook/dashboard           -> <data>/facebook/dashboard.json
 *     GET  /v1/settings?device=android      -> <data>/settings.json
 *     POST /v1/user/push_token              -> <data>/user/push_token.json
 *   with ?page=N, <data>/<path>.page-N.json is used if it (or its .status) exists, else <data>/<path>.json
 *     GET  /v1/facebook/report/likes?page=2 -> <data>/facebook/report/likes.page-2.json
 *   status: 200, or the number written in a sibling <name>.status file (e.g. facebook/dashboard.status
 *   holding 401); the body is then <name>.json if there is one, else empty
 *   nothing for the path: 404
 *
 * Every request is printed (method, path and query, body) and kept in requests().
 * Standalone: java apiserver.ApiServer [port (0 = free)] [data folder]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final String BASE_PATH = "/v1/";
    private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)(?:&|$)");

    /** One received request: method, path with its query, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final Path dataDir;
    private final List<Request> requests = new ArrayList<>();

    private ApiServer(HttpServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir.toAbsolutePath().normalize();
    }

    public static ApiServer start(int port, Path dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer apiServer = new ApiServer(httpServer, dataDir);
        httpServer.createContext("/", apiServer::handle);
        httpServer.start();
        return apiServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query, body);
        synchronized (requests) {
            requests.add(request);
        }
        System.out.println("ApiServer: " + request);

        String name = path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : path.substring(1);
        List<String> candidates = new ArrayList<>();
        Matcher page = PAGE.matcher(query == null ? "" : query);
        if (page.find()) {
            candidates.add(name + ".page-" + page.group(1));
        }
        candidates.add(name);

        int status = 404;
        byte[] answer = new byte[0];
        for (String candidate : candidates) {
            Path json = dataDir.resolve(candidate + ".json").normalize();
            Path statusFile = dataDir.resolve(candidate + ".status").normalize();
            if (!json.startsWith(dataDir) || (!Files.isRegularFile(json) && !Files.isRegularFile(statusFile))) {
                continue;
            }
            status = Files.isRegularFile(statusFile) ? Integer.parseInt(Files.readString(statusFile).trim()) : 200;
            answer = Files.isRegularFile(json) ? Files.readAllBytes(json) : answer;
            break;
        }

        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/apiserver/data");
        ApiServer apiServer = start(port, data);
        System.out.println("ApiServer: serving " + data.toAbsolutePath() + " at http://127.0.0.1:" + apiServer.port() + "/");
    }
}
