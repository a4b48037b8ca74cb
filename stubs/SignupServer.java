/*
 * Stand-in for the sign-up service (https://www.signup-service.example/json-api/signup/), which
 * can't be had here. It listens on 127.0.0.1, takes the form that SignupActivity posts and answers
 * {"success": ..., "message": "..."}: it keeps the accounts it registered in memory, refuses a form
 * that lacks a field or whose passwords differ and an email already registered, and otherwise
 * registers the account.
 *
 * Run alone: java stubs/SignupServer.java [port]   (port 8080 if none is given)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignupServer {
    private static final String[] FIELDS = {"signup_first_name", "signup_last_name", "signup_email",
            "signup_password", "signup_confirm_password"};

    /** Registered accounts: email (lower case) to the name it was registered under. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json-api/signup/", new SignupServer()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Sign-up service on http://127.0.0.1:" + server.getAddress().getPort() + "/json-api/signup/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String json;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            json = answer(false, "Only POST is accepted");
        } else {
            json = signup(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String signup(Map<String, String> form) {
        for (String field : FIELDS) {
            if (form.getOrDefault(field, "").isEmpty()) {
                return answer(false, "Missing field: " + field);
            }
        }
        if (!form.get("signup_password").equals(form.get("signup_confirm_password"))) {
            return answer(false, "Password and confirm password differ");
        }
        String email = form.get("signup_email");
        String name = form.get("signup_first_name") + " " + form.get("signup_last_name");
        if (accounts.putIfAbsent(email.toLowerCase(), name) != null) {
            return answer(false, "The email " + email + " is already registered");
        }
        return answer(true, "Welcome " + name + ", your account " + email + " is registered");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String answer(boolean success, String message) {
        String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
        return "{\"success\": " + success + ", \"message\": \"" + escaped + "\"}";
    }
}
