/*
 * Stand-in for the app's backend server, which can't be had (its hosts in the code are placeholders).
 * One HTTP server on a loopback port with in-memory data seeded from the files of stubs/server/seed (see Store).
 * It serves only the routes the app calls; each family's routes are registered by its own class
 * (SpRoutes: SPApi's "module@controller.action" routes; OldRoutes: the retrofit interfaces).
 * Tests and the start command run it in-process; alone: see README.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One route: answers a request with an object that is sent as JSON (or a byte[] as a file). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** The file part of a multipart/form-data body (its other parts are params). */
        public byte[] file;

        Request(String path) {
            this.path = path;
        }

        public String param(String key) {
            return params.get(key);
        }

        public String param(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String header(String key) {
            return headers.get(key.toLowerCase());
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    public StubServer(int port, File seeds) throws IOException {
        store = new Store(seeds);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        SpRoutes.register(this);
        MovieRoutes.register(this);
        OldRoutes.register(this);
        OldFindRoutes.register(this);
        OldFmRoutes.register(this);
        CastRoutes.register(this);
        DiscoverRoutes.register(this);
        UserRoutes.register(this);
        OldPlayingRoutes.register(this);
        CommentVipRoutes.register(this);
        OldMoneyRoutes.register(this);
        MusicRoutes.register(this);
        OldAccountRoutes.register(this);
        OldMiscRoutes.register(this);
        OldMyFmRoutes.register(this);
        OldVideoRoutes.register(this);
        BookRoutes.register(this);
        OldLikesRoutes.register(this);
        OldDownloadRoutes.register(this);
        OldSearchRoutes.register(this);
        ShortSearchRoutes.register(this);
    }

    /** Starts a server on a free loopback port, seeded from stubs/server/seed. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, new File(System.getProperty("stub.seed", "stubs/server/seed")));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app is pointed at (ends with a slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A second route of a path answers first; what it leaves (null) goes to the earlier one. */
    public void route(String path, Route route) {
        Route earlier = routes.get(path);
        routes.put(path, earlier == null ? route : r -> {
            Object answer = route.handle(r);
            return answer != null ? answer : earlier.handle(r);
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(path);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.header("content-type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("application/json") && body.length > 0) {
            Map<?, ?> json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            json.forEach((k, v) -> request.params.put(String.valueOf(k), v instanceof Double && (Double) v % 1 == 0
                    ? String.valueOf(((Double) v).longValue()) : String.valueOf(v)));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (body.length > 0) {
            request.file = body; // a file sent as the whole body
        }
        Route route = routes.get(path);
        // a route registered with a trailing slash serves every path under it
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (route == null && e.getKey().endsWith("/") && path.startsWith(e.getKey())) route = e.getValue();
        }
        int status = 200;
        byte[] answer;
        String contentType = "application/json; charset=utf-8";
        try {
            if (route == null) {
                status = 404;
                answer = ("{\"error\":\"no route " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object result = route.handle(request);
                if (result instanceof byte[]) {
                    answer = (byte[]) result;
                    contentType = "application/octet-stream";
                } else if (result instanceof String && ((String) result).startsWith("<!DOCTYPE html>")) {
                    answer = ((String) result).getBytes(StandardCharsets.UTF_8);
                    contentType = "text/html; charset=utf-8";
                } else {
                    answer = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = GSON.toJson(Map.of("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("name=\"")) continue;
            String headers = part.substring(0, head);
            String name = headers.substring(headers.indexOf("name=\"") + 6);
            name = name.substring(0, name.indexOf('"'));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (headers.contains("filename=")) into.file = value.getBytes(StandardCharsets.ISO_8859_1);
            else into.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the server alone: StubServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.baseUrl());
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
