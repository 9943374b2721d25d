/*
 * Every request goes through handle, which is synchronized, so requests are served one at a time
 * and the arrays and token set need no other locking. /token and CreateFarmer are open, while any
 * other /api/API/Farmer/ path needs a bearer token that /token issued during this server's life,
 * or it gets a 401. A RuntimeException inside a route, such as credentials that cannot be
 * decrypted, becomes a 400 carrying the exception's text. New farmers get the highest id plus one
 * and approved false. These and updated android ids change only the parsed seed in memory, never
 * the file, so each new ApiServer starts from the seed again.
 */
package apistandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's web API server, which can't be had here. A small HTTP server on
 * loopback, written from the app's calls: it holds farmers, tickets and comments in memory,
 * loaded from a JSON seed file, decrypts the login's username and password with the site
 * secret, issues bearer tokens and checks them, and answers each endpoint from its data.
 */
public class ApiServer {

    private final HttpServer server;
    private final String secret;
    private final JsonArray farmers;
    private final JsonArray tickets;
    private final JsonArray comments;
    private final Set<String> tokens = new HashSet<>();

    public ApiServer(Path seed, String secret) throws IOException {
        this.secret = secret;
        JsonObject data = new JsonParser().parse(Files.readString(seed)).getAsJsonObject();
        farmers = data.getAsJsonArray("farmers");
        tickets = data.getAsJsonArray("tickets");
        comments = data.getAsJsonArray("comments");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's root URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        boolean authorized = auth != null && auth.startsWith("Bearer ")
                && tokens.contains(auth.substring("Bearer ".length()));
        try {
            if (path.equals("/token") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = parseForm(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonObject farmer = findFarmer(form.get("username"), form.get("password"));
                if (farmer == null || !"password".equals(form.get("grant_type"))) {
                    send(exchange, 400, error("invalid_grant"));
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "bearer");
                send(exchange, 200, answer);
            } else if (path.equals("/api/Farmer/CreateFarmer") && exchange.getRequestMethod().equals("POST")) {
                send(exchange, 200, createFarmer(new JsonParser().parse(new InputStreamReader(
                        exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()));
            } else if (path.startsWith("/api/API/Farmer/") && !authorized) {
                send(exchange, 401, error("Authorization has been denied for this request."));
            } else if (path.equals("/api/API/Farmer/GetFarmer")) {
                send(exchange, 200, getFarmer(query.get("username"), query.get("password")));
            } else if (path.equals("/api/API/Farmer/GetFarmerTicketList")) {
                send(exchange, 200, select(tickets, "solrilioFarmerId", query.get("farmerid"),
                        "currentStatus", query.get("Status")));
            } else if (path.equals("/api/API/Farmer/GetFarmerTicketComments")) {
                send(exchange, 200, select(comments, "solrilioFarmerSupportTicketId", query.get("ticketid"),
                        null, null));
            } else if (path.equals("/api/API/Farmer/UpdateAndroidToken")) {
                JsonObject farmer = first(farmers, "solrilioFarmerId", query.get("farmerid"));
                if (farmer != null) {
                    farmer.addProperty("androidid", query.get("androidid"));
                }
                send(exchange, 200, new Gson().toJsonTree(farmer != null ? "Updated" : "Farmer Not Found"));
            } else {
                send(exchange, 404, error("No HTTP resource was found that matches the request URI."));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(e.toString()));
        }
    }

    private JsonObject getFarmer(String username, String password) {
        JsonObject farmer = findFarmer(username, password);
        JsonObject answer = new JsonObject();
        if (farmer == null) {
            answer.addProperty("firstName", "Invalid Username / Password");
        } else if (!farmer.get("approved").getAsBoolean()) {
            answer.addProperty("firstName", "User Not Active! Your registration is awaiting approval");
        } else {
            answer = publicFarmer(farmer);
        }
        return answer;
    }

    private JsonObject createFarmer(JsonObject farmer) {
        String taken = first(farmers, "mobile", string(farmer, "mobile")) != null
                ? "Mobile Number Already Registered"
                : first(farmers, "email", string(farmer, "email")) != null ? "Email Already Registered" : null;
        if (taken == null) {
            long id = 0;
            for (JsonElement f : farmers) {
                id = Math.max(id, f.getAsJsonObject().get("solrilioFarmerId").getAsLong());
            }
            farmer.addProperty("solrilioFarmerId", id + 1);
            farmer.addProperty("approved", false);
            farmers.add(farmer);
        }
        JsonObject answer = publicFarmer(farmer);
        answer.addProperty("middleName", taken == null ? "Done" : taken);
        return answer;
    }

    /** The farmer whose mobile or email and password match the encrypted values, or null. */
    private JsonObject findFarmer(String encryptedUsername, String encryptedPassword) {
        String username = decrypt(encryptedUsername);
        String password = decrypt(encryptedPassword);
        for (JsonElement f : farmers) {
            JsonObject farmer = f.getAsJsonObject();
            if ((username.equals(string(farmer, "mobile")) || username.equals(string(farmer, "email")))
                    && password.equals(string(farmer, "pass1"))) {
                return farmer;
            }
        }
        return null;
    }

    private String decrypt(String value) {
        try {
            byte[] key = secret.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt the credentials", e);
        }
    }

    private static JsonObject publicFarmer(JsonObject farmer) {
        JsonObject copy = farmer.deepCopy();
        copy.remove("pass1");
        copy.remove("approved");
        return copy;
    }

    private static JsonArray select(JsonArray rows, String key1, String value1, String key2, String value2) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject item = row.getAsJsonObject();
            if (String.valueOf(value1).equals(string(item, key1))
                    && (key2 == null || String.valueOf(value2).equals(string(item, key2)))) {
                answer.add(item);
            }
        }
        return answer;
    }

    private static JsonObject first(JsonArray rows, String key, String value) {
        JsonArray found = select(rows, key, value, null, null);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String string(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
