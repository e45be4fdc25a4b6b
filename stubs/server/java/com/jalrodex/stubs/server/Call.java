package com.jalrodex.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: its params (query, or the text fields of a multipart form), files, user and paging.
 */
public class Call {

    public static final int PAGE_SIZE = 10;

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public final Store store;
    public final String path;
    private final String host;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Call(Server server, HttpExchange exchange) throws IOException {
        this.store = server.store;
        this.path = exchange.getRequestURI().getPath();
        this.host = exchange.getRequestHeaders().getFirst("Host");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readForm(read(exchange.getRequestBody()), "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /** The param, or null when it is missing, empty or the text "null" (the app sends a null value so). */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The param, or a failure with the message when it is missing. */
    public String need(String name, String message) {
        String value = param(name);
        if (value == null) {
            throw new ApiException(Server.BAD_INPUT, message);
        }
        return value;
    }

    /** A file part of a multipart form, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** The user whose sign the call carries, or null. */
    public User userOrNull() {
        String userId = store.sessions.get(param("sign", ""));
        return userId == null ? null : store.users.get(userId);
    }

    /** The user whose sign the call carries; without one the call fails with 1002 (the app opens login). */
    public User user() {
        User user = userOrNull();
        if (user == null) {
            throw new ApiException(Server.NEED_LOGIN, "请先登录");
        }
        return user;
    }

    /** The user whose id the param holds; a missing or unknown one fails with "用户不存在". */
    public User userParam(String name) {
        User user = store.users.get(need(name, "用户不存在"));
        if (user == null) {
            throw new ApiException(Server.BAD_INPUT, "用户不存在");
        }
        return user;
    }

    /** A full URL for a server path such as "/files/a.png", as this request reached the server. */
    public String abs(String url) {
        if (url == null) {
            return "";
        }
        return url.startsWith("/") ? "http://" + host + url : url;
    }

    /** The page of items after the call's wp (the first page without one). */
    public <T> Page<T> page(List<T> items) {
        return page(items, "");
    }

    /** The same, with a scope the next wp carries (e.g. a feedId, for calls that send only wp). */
    public <T> Page<T> page(List<T> items, String scope) {
        int from = 0;
        String wp = param("wp", "");
        try {
            from = Math.min(Math.max(Integer.parseInt(wp.substring(wp.indexOf('~') + 1)), 0), items.size());
        } catch (NumberFormatException e) {
            // first page
        }
        int to = Math.min(from + PAGE_SIZE, items.size());
        return new Page<>(new ArrayList<>(items.subList(from, to)), to >= items.size(), scope + "~" + to);
    }

    /** The scope of the call's wp, or null. */
    public String wpScope() {
        String wp = param("wp", "");
        return wp.indexOf('~') > 0 ? wp.substring(0, wp.indexOf('~')) : null;
    }

    /** A reply that is not the envelope: a file, or the upload host's own JSON. */
    public Raw raw(int status, String type, byte[] body) {
        return new Raw(status, type, body);
    }

    /** A JSON reply that is not the envelope (the upload host's own answers) */
    public Raw json(int status, Object body) {
        return raw(status, "application/json", Server.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static class Page<T> {
        public final List<T> items;
        public final boolean isEnd;
        public final String wp;

        Page(List<T> items, boolean isEnd, String wp) {
            this.items = items;
            this.isEnd = isEnd;
            this.wp = wp;
        }

        /** {listName: list, "isEnd": .., "wp": ..} */
        public Map<String, Object> result(String listName, List<?> list) {
            return Json.obj(listName, list, "isEnd", isEnd, "wp", wp);
        }
    }

    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void put(String name, String value) {
        if (!params.containsKey(name)) {
            params.put(name, value);
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void readForm(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (int at = all.indexOf(boundary); at >= 0 && !all.startsWith("--", at + boundary.length()); ) {
            int head = all.indexOf("\r\n\r\n", at);
            int next = all.indexOf("\r\n" + boundary, head);
            if (head < 0 || next < 0) {
                return;
            }
            String headers = all.substring(at, head);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                byte[] data = Arrays.copyOfRange(body, head + 4, next);
                if (FILE_NAME.matcher(headers).find()) {
                    files.put(name.group(1), data);
                } else {
                    put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }
}
