/*
 * Stand-in for the login service at api.login-service.example, which can't be had here. On the
 * JDK's HTTP server it serves the users of users.json beside it: password login, the accounts that
 * logged in from a device, the web login page and plain avatar images. Plain HTTP on port 80 (or
 * -Dport=N) and HTTPS on 443 (or -DsecurePort=N) with the key in service.p12; passwords go over HTTPS
 * only.
 */
package loginservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class LoginService {
    private static final String FORM = "<html><body><form method=\"post\" action=\"/web/login\">"
            + "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
            + "<button>Log in</button></form></body></html>";

    private final JsonArray users;
    // device id -> the users who logged in from it
    private final Map<String, Set<JsonObject>> devices = new HashMap<>();
    private final HttpServer[] servers;

    public LoginService(int port, int securePort) throws Exception {
        users = new Gson().fromJson(Files.readString(Paths.get("stubs/loginservice/users.json")), JsonArray.class);
        // service.p12 also holds the certificate as trusted, for the tests' JVM (pom.xml's argLine)
        char[] password = "login-service".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File("stubs/loginservice/service.p12"), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(securePort), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/api/lgnPassword", this::login);
        secure.createContext("/web/login", this::webLogin);
        servers = new HttpServer[] {HttpServer.create(new InetSocketAddress(port), 0), secure};
        for (HttpServer server : servers) {
            server.createContext("/api/newgetAutoLogins", this::autoLogins);
            server.createContext("/image/", this::image);
            server.start();
        }
    }

    public static void main(String[] args) throws Exception {
        new LoginService(Integer.getInteger("port", 80), Integer.getInteger("securePort", 443));
    }

    public void stop() {
        for (HttpServer server : servers)
            server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject user = find(form(exchange));
        JsonObject answer = new JsonObject();
        answer.addProperty("suc", user != null);
        if (user != null) {
            answer.add("user", shown(user));
            String device = exchange.getRequestHeaders().getFirst("device_id");
            if (device != null)
                devices.computeIfAbsent(device, d -> new LinkedHashSet<>()).add(user);
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(UTF_8));
    }

    private void autoLogins(HttpExchange exchange) throws IOException {
        String device = form(exchange).get("device_id");
        JsonArray known = new JsonArray();
        for (JsonObject user : devices.getOrDefault(device, Set.of()))
            known.add(shown(user));
        send(exchange, 200, "application/json", known.toString().getBytes(UTF_8));
    }

    private void webLogin(HttpExchange exchange) throws IOException {
        String page = FORM;
        if (exchange.getRequestURI().getPath().endsWith("/done")) {
            page = "<html><body>Logged in.</body></html>";
        } else if (exchange.getRequestMethod().equals("POST")) {
            JsonObject user = find(form(exchange));
            if (user != null) {
                exchange.getResponseHeaders().set("Location", "/web/login/done?user_id=" + user.get("id"));
                send(exchange, 302, "text/html", new byte[0]);
                return;
            }
        }
        send(exchange, 200, "text/html", page.getBytes(UTF_8));
    }

    // a square of one colour for each image id in the address /image/{id}/{size}
    private void image(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().split("/")[2];
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(id.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private JsonObject find(Map<String, String> form) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equals(form.get("email"))
                    && user.get("password").getAsString().equals(form.get("password")))
                return user;
        }
        return null;
    }

    // the user as the app reads it, without email and password
    private static JsonObject shown(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("email");
        shown.remove("password");
        return shown;
    }

    // the form that the request's body carries
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
