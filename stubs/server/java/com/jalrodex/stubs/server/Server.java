package com.jalrodex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's server: routes on the path alone (the app names many hosts; api.base sends them all
 * here) and answers in the envelope NetworkCallback parses,
 * {"status":{"code":..,"msg":..},"result":..}. Handlers run one at a time, holding the store's lock.
 */
public class Server {

    public static final int OK = 1001;
    /** the call needs a user and the sign is missing or unknown: the app opens the login screen */
    public static final int NEED_LOGIN = 1002;
    /** bad input (a wrong code, a missing field): the message is toasted */
    public static final int BAD_INPUT = 1004;
    /** login or quick login of a phone or third-party account that has no user yet */
    public static final int NOT_REGISTERED = 1005;

    public interface Handler {
        /** Returns the result (a map, list or model object), or a Call.raw(...) reply. */
        Object handle(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    private Server(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts the server with every area of Main.AREAS on the port (0: a free one). */
    public static Server start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        final Server server = new Server(http, new Store());
        for (String area : Main.AREAS) {
            try {
                ((Api) Class.forName(Server.class.getPackage().getName() + "." + area).newInstance()).register(server);
            } catch (ClassNotFoundException e) {
                // that area's calls are not written yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.dispatch(exchange);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * Registers a path. A trailing slash is ignored ("/feed_content/" is "/feed_content"); a path
     * ending in "/*" takes every path below it. A path registered twice is an error.
     */
    public void route(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    private Handler find(String path) {
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Handler handler = routes.get(path);
        for (int slash = path.lastIndexOf('/'); handler == null && slash >= 0; slash = path.lastIndexOf('/', slash - 1)) {
            handler = routes.get(path.substring(0, slash) + "/*");
        }
        return handler;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Call call = new Call(this, exchange);
            Handler handler = find(path);
            if (handler == null) {
                System.out.println("[server] no route for " + path);
                send(exchange, 404, "text/plain", ("no route for " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            synchronized (store) {
                result = handler.handle(call);
            }
            if (result instanceof Call.Raw) {
                Call.Raw raw = (Call.Raw) result;
                send(exchange, raw.status, raw.type, raw.body);
            } else {
                envelope(exchange, OK, "成功", result);
            }
        } catch (ApiException e) {
            System.out.println("[server] " + path + ": " + e.code + " " + e.getMessage());
            envelope(exchange, e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void envelope(HttpExchange exchange, int code, String msg, Object result) throws IOException {
        Map<String, Object> body = Json.obj("status", Json.obj("code", code, "msg", msg), "result", result);
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
