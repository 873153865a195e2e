/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * keeps users, login codes, tokens, balances and a seed catalogue in memory. It prints each login
 * code that it "sends by SMS". Run: java backend.BackendServer <port>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public static class User {
        public final String mobile;
        public final String inviteCode;
        public String token;
        public String password;
        public String invitedBy;
        public long balance;

        public User(String mobile) {
            this.mobile = mobile;
            this.inviteCode = "INV" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
    }

    public static final int PAGE_SIZE = 10;
    public int version = 1;
    public String updateUrl = "https://api.example/download";
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Login codes sent and not yet used, code to mobile. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final JsonArray services = new JsonArray();
    public final List<JsonObject> store = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 400, error(String.valueOf(e)));
            }
        });
        seed();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("backend on http://127.0.0.1:" + server.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void seed() {
        addService("Instagram followers", "فالوور instagram", "100", 2);
        addService("TikTok likes", "لایک تیک تاک", "100", 1);
        addService("Telegram members", "ممبر تلگرام", "50", 2);
        addService("Clubhouse followers", "فالوور کلاب هاوس", "10", 5);
        addService("Telegram views", "بازدید تلگرام", "100", 1);
        addService("Call of Duty points", "امتیاز کال آف دیوتی", "1000", 100);
        for (int i = 1; i <= 25; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i);
            item.addProperty("title", "Package " + i);
            item.addProperty("amount_has_to_pay", String.valueOf(i * 10000));
            item.addProperty("bazar_code", "credit_" + i);
            store.add(item);
        }
        User user = new User("09120000000");
        user.password = "secret";
        users.put(user.mobile, user);
        for (int i = 1; i <= 23; i++) {
            User invited = new User(String.format("0935000%04d", i));
            invited.password = "secret";
            invited.invitedBy = user.inviteCode;
            users.put(invited.mobile, invited);
        }
    }

    private void addService(String name, String category, String min, double rate) {
        JsonObject service = new JsonObject();
        service.addProperty("name", name);
        service.addProperty("category", category);
        service.addProperty("min", min);
        service.addProperty("rate", rate);
        services.add(service);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        JsonObject body = route.startsWith("POST")
                ? new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                : null;
        User user = userOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (route.equals("GET /api/version")) {
            JsonObject data = new JsonObject();
            data.addProperty("version", version);
            data.addProperty("url", updateUrl);
            reply(exchange, 200, wrap(data));
        } else if (route.equals("POST /api/login")) {
            String mobile = body.get("mobile").getAsString();
            User known = users.computeIfAbsent(mobile, User::new);
            boolean isNew = known.password == null;
            if (isNew) {
                sendCode(mobile);
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", isNew ? "is_new" : "is_old");
            reply(exchange, 200, wrap(data));
        } else if (route.equals("POST /api/send-otp")) {
            sendCode(body.get("mobile").getAsString());
            reply(exchange, 200, wrap(new JsonObject()));
        } else if (route.equals("POST /api/login-by-otp")) {
            String mobile = codes.remove(body.get("otp").getAsString());
            if (mobile == null) {
                reply(exchange, 422, error("invalid code"));
                return;
            }
            User known = users.computeIfAbsent(mobile, User::new);
            known.token = UUID.randomUUID().toString();
            JsonObject data = new JsonObject();
            data.addProperty("token", known.token);
            data.addProperty("type", known.password == null ? "is_new" : "is_old");
            reply(exchange, 200, wrap(data));
        } else if (user == null) {
            reply(exchange, 401, error("unauthenticated"));
        } else if (route.equals("POST /api/set-password")) {
            String password = body.get("password").getAsString();
            if (password.isEmpty()) {
                reply(exchange, 422, error("password required"));
                return;
            }
            user.password = password;
            if (body.has("invite_code") && user.invitedBy == null) {
                String code = body.get("invite_code").getAsString();
                if (users.values().stream().anyMatch(u -> u != user && u.inviteCode.equals(code))) {
                    user.invitedBy = code;
                }
            }
            reply(exchange, 200, wrap(new JsonObject()));
        } else if (route.equals("GET /api/services/bazar")) {
            reply(exchange, 200, services);
        } else if (route.equals("GET /api/store")) {
            reply(exchange, 200, page(store, exchange));
        } else if (route.equals("GET /api/affiliates")) {
            List<JsonObject> invited = new ArrayList<>();
            for (User u : users.values()) {
                if (user.inviteCode.equals(u.invitedBy)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("mobile", u.mobile);
                    row.addProperty("created_at", "2026-01-01");
                    invited.add(row);
                }
            }
            invited.sort((a, b) -> a.get("mobile").getAsString().compareTo(b.get("mobile").getAsString()));
            reply(exchange, 200, page(invited, exchange));
        } else if (route.equals("POST /api/purchase")) {
            purchase(exchange, user, body);
        } else {
            reply(exchange, 404, error("not found"));
        }
    }

    private void purchase(HttpExchange exchange, User user, JsonObject body) throws IOException {
        JsonObject item = null;
        for (JsonObject candidate : store) {
            if (body.has("id") && candidate.get("id").getAsInt() == body.get("id").getAsInt()) {
                item = candidate;
            }
        }
        String gateway = body.has("gateway") ? body.get("gateway").getAsString() : "";
        String proof = gateway.equals("zarinpal") ? "authority" : "token";
        if (item == null || !body.has(proof) || body.get(proof).getAsString().isEmpty()) {
            reply(exchange, 422, error("payment not verified"));
            return;
        }
        user.balance += Long.parseLong(item.get("amount_has_to_pay").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("balance", user.balance);
        reply(exchange, 200, wrap(data));
    }

    private void sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.values().remove(mobile);
        codes.put(code, mobile);
        System.out.println("SMS to " + mobile + ": your login code is " + code);
    }

    private User userOf(String authorization) {
        for (User u : users.values()) {
            if (u.token != null && ("Bearer " + u.token).equals(authorization)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> rows, HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            data.add(rows.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("last_page", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("meta", meta);
        return result;
    }

    private static JsonObject wrap(JsonObject data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("message", message);
        return result;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
