// Stand-in for the product's server (not part of this project): a small HTTP server on
// 127.0.0.1:18085 (JDK com.sun.net.httpserver), started once per JVM, keeping its data in memory
// (Store), seeded from seed.json (stubs/server/seed.json, on the test classpath).
// POST /v2.0/mobile/dispatch.do takes WlqqTask's form (productCode, path, params, sid, st) and
// answers the envelope (see Envelope) from the handler of that path; a path with no handler gets
// an ERROR envelope. GET /files/<name> serves uploaded files back.
// To add a domain's paths: write a class implementing Domain and add it to domains() below.
package com.solnorix.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {

    public static final int PORT = 18085;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;
    public static final String DISPATCH_PATH = "/v2.0/mobile/dispatch.do";

    private static final Store store = new Store();
    private static final Routes routes = new Routes();
    private static final String RUNNING = "com.solnorix.stubs.server.running";
    private static HttpServer server;
    /** seed.json, parsed once; Store.load copies it, so the data's changes never reach it. */
    private static JsonObject seed;

    private StubServer() {
    }

    /** The domains the server answers for; a new domain's class is added here. */
    private static List<Domain> domains() {
        return Arrays.<Domain>asList(
                new DictDomain(),
                new BizDomain(),
                new OilSubmissionDomain(),
                new EnterpriseDomain(),
                new AccountDomain(),
                new VisitDomain(),
                new EntCollectDomain(),
                new EntListDomain(),
                new UploadDomain(),
                new EntServiceDomain(),
                new GpsVehicleDomain());
    }

    /**
     * Starts the server once per JVM; later calls do nothing. Each Robolectric sandbox loads its own
     * copy of this class, so the running server is kept in a system property: a copy whose server is
     * not the running one stops that one and starts its own (with its own data).
     */
    public static synchronized void start() {
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        if (server == null) {
            store.load(seed());
            for (Domain domain : domains()) {
                domain.register(routes);
            }
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + PORT, e);
        }
        System.getProperties().put(RUNNING, server);
        server.createContext(DISPATCH_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, "application/json; charset=UTF-8", dispatch(readBody(exchange)).getBytes("UTF-8"));
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/files/".length());
                byte[] bytes = store.getFile(name);
                if (bytes == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    reply(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
                }
            }
        });
        server.setExecutor(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "StubServer");
                thread.setDaemon(true);
                return thread;
            }
        }));
        // The server's dispatcher thread takes its daemon flag from the thread that starts it, so
        // it is started from a daemon thread: the stand-in never keeps the JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops listening, as a server that is down; the next start() listens again on the same data. */
    public static synchronized void stop() {
        System.getProperties().remove(RUNNING);
        server.stop(0);
    }

    /** Puts the data back to the seed (uploaded files are dropped). */
    public static void reset() {
        store.load(seed());
    }

    public static Store store() {
        return store;
    }

    private static synchronized JsonObject seed() {
        if (seed == null) {
            seed = readSeed();
        }
        return seed;
    }

    private static JsonObject readSeed() {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the classpath");
        }
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String dispatch(String body) {
        Map<String, String> form = parseForm(body);
        String path = form.get("path");
        try {
            Map<String, String> vars = new HashMap<String, String>();
            RequestHandler handler = path == null ? null : routes.match(path, vars);
            if (handler == null) {
                return Envelope.error("NOT_FOUND", "接口不存在" + (path == null ? "" : ": " + path));
            }
            Map<String, String> params = new HashMap<String, String>();
            String json = form.get("params");
            if (json != null && !json.isEmpty()) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            Request request = new Request(path, form.get("sid"), params, vars);
            return Envelope.ok(handler.handle(request, store));
        } catch (ServerError e) {
            return Envelope.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Envelope.error("SERVER_ERROR", "服务器内部错误: " + e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
