package com.wellevo.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server and image host, which are not here. It keeps its data in
 * memory, seeded from server-seed.json, listens on 127.0.0.1:80 (the hosts file in stubs/ maps
 * the app's host names there) and serves only the calls the app makes.
 */
public class ApiServer implements HttpHandler {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final List<String> TEXTS = Arrays.asList("nickname", "gender", "birthday", "avatar");
    private static final List<String> NUMBERS = Arrays.asList("height", "weight", "dailyGoal", "city");
    private static final int MAX_NICKNAME = 16;

    private static ApiServer running;

    private final HttpServer server;
    private List<Object> cities;
    private List<Map<String, Object>> users;
    private Map<String, byte[]> images;

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Starts the server once; every call brings back the seeded data.
     */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer();
        }
        running.seed();
        return running;
    }

    @SuppressWarnings("unchecked")
    private synchronized void seed() throws IOException {
        Map<String, Object> data = JSON.readValue(resource("server-seed.json"), Map.class);
        cities = (List<Object>) data.get("cities");
        users = (List<Map<String, Object>>) data.get("users");
        images = new HashMap<>();
        for (Map.Entry<String, Object> picture : ((Map<String, Object>) data.get("pictures")).entrySet()) {
            images.put(picture.getKey(), resource((String) picture.getValue()));
        }
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = ApiServer.class.getClassLoader().getResourceAsStream(name);
        try {
            return read(in);
        } finally {
            in.close();
        }
    }

    /**
     * The stored user with this phone, or null.
     */
    public synchronized Map<String, Object> user(String phone) {
        for (Map<String, Object> user : users) {
            if (user.get("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized int userCount() {
        return users.size();
    }

    public synchronized byte[] image(String path) {
        return images.get(path);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        read(exchange.getRequestBody()));
            }
        } catch (IllegalArgumentException e) {
            error(exchange, 400, "bad_request", e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        if (method.equals("GET") && path.equals("/v1/info/cities")) {
            json(exchange, 200, cities);
        } else if (method.equals("POST") && path.equals("/v1/user")) {
            register(exchange, JSON.readValue(body, Map.class));
        } else if (path.equals("/v1/user") || path.startsWith("/v1/user/account/")) {
            Map<String, Object> user = authorized(exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                error(exchange, 401, "unauthorized", "请先登录");
            } else if (method.equals("GET") && path.equals("/v1/user")) {
                json(exchange, 200, view(user));
            } else if (method.equals("PUT") && path.equals("/v1/user")) {
                update(exchange, user, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (method.equals("POST") && path.startsWith("/v1/user/account/")) {
                link(exchange, user, path.substring("/v1/user/account/".length()), JSON.readValue(body, Map.class));
            } else {
                error(exchange, 404, "not_found", path);
            }
        } else if (method.equals("GET") && images.containsKey(path)) {
            byte[] image = images.get(path);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
        } else {
            error(exchange, 404, "not_found", path);
        }
    }

    private void register(HttpExchange exchange, Map<?, ?> body) throws IOException {
        String phone = (String) body.get("phone");
        if (phone == null || phone.isEmpty()) {
            error(exchange, 400, "phone_empty", "手机号不能为空");
        } else if (user(phone) != null) {
            error(exchange, 409, "phone_registered", "该手机号已注册");
        } else {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("access_token", UUID.randomUUID().toString());
            token.put("token_type", "Bearer");
            token.put("refresh_token", UUID.randomUUID().toString());
            token.put("expires_in", 2592000);
            Map<String, Object> info = new LinkedHashMap<>();
            for (String field : TEXTS) {
                info.put(field, "");
            }
            for (String field : NUMBERS) {
                info.put(field, 0);
            }
            Map<String, Object> archive = new LinkedHashMap<>();
            for (String field : Arrays.asList("days", "maxDistance", "totalDistance", "totalSteps")) {
                archive.put(field, 0);
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("phone", phone);
            user.put("token", token);
            user.put("info", info);
            user.put("archive", archive);
            user.put("accounts", new LinkedHashMap<String, Object>());
            users.add(user);
            json(exchange, 201, token);
        }
    }

    private Map<String, Object> authorized(String authorization) {
        for (Map<String, Object> user : users) {
            Map<?, ?> token = (Map<?, ?>) user.get("token");
            if ((token.get("token_type") + " " + token.get("access_token")).equals(authorization)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> view(Map<String, Object> user) {
        Map<?, ?> info = (Map<?, ?>) user.get("info");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("username", user.get("phone"));
        account.put("nickname", info.get("nickname"));
        account.put("info", info);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("user", account);
        result.put("archive", user.get("archive"));
        return result;
    }

    /**
     * A JSON body changes the fields it holds, but an empty number keeps its value; a multipart
     * body stores its "avatar" picture, which is then served at the path the user's avatar gets.
     */
    @SuppressWarnings("unchecked")
    private void update(HttpExchange exchange, Map<String, Object> user, String contentType, byte[] body)
            throws IOException {
        Map<String, Object> info = (Map<String, Object>) user.get("info");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            byte[] avatar = part(body, contentType.substring(contentType.indexOf("boundary=") + 9), "avatar");
            if (avatar == null) {
                error(exchange, 400, "avatar_empty", "头像不能为空");
                return;
            }
            String path = "/avatar/" + UUID.randomUUID() + ".jpg";
            images.put(path, avatar);
            info.put("avatar", path);
        } else {
            Map<String, Object> changes = JSON.readValue(body, Map.class);
            Object nickname = changes.get("nickname");
            if (nickname != null && nickname.toString().length() > MAX_NICKNAME) {
                error(exchange, 400, "nickname_too_long", "昵称不能超过" + MAX_NICKNAME + "个字");
                return;
            }
            for (Map.Entry<String, Object> change : changes.entrySet()) {
                if (TEXTS.contains(change.getKey())) {
                    info.put(change.getKey(), String.valueOf(change.getValue()));
                } else if (NUMBERS.contains(change.getKey()) && !"".equals(change.getValue())) {
                    info.put(change.getKey(), Integer.parseInt(String.valueOf(change.getValue())));
                }
            }
        }
        json(exchange, 200, new LinkedHashMap<String, Object>());
    }

    /**
     * Records the account under its kind ("wechat" or "qq"), unless another user holds it.
     */
    @SuppressWarnings("unchecked")
    private void link(HttpExchange exchange, Map<String, Object> user, String kind, Map<String, Object> account)
            throws IOException {
        for (Map<String, Object> other : users) {
            Map<?, ?> linked = (Map<?, ?>) ((Map<?, ?>) other.get("accounts")).get(kind);
            if (other != user && linked != null && linked.get("openId").equals(account.get("openId"))) {
                error(exchange, 409, "account_linked", "该账号已绑定其他用户");
                return;
            }
        }
        ((Map<String, Object>) user.get("accounts")).put(kind, account);
        json(exchange, 200, new LinkedHashMap<String, Object>());
    }

    private static byte[] part(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0 && part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                return part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("error", message);
        json(exchange, status, body);
    }

    private static void json(HttpExchange exchange, int status, Object value) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(value);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
