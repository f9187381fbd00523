/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): the web sign-up page the app opens in its WebView
 * (CustomNetworkValues.smeRegisterUrl). {@code GET /register} shows a plain form; {@code POST
 * /register} (e-mail, firstname, lastname, password) creates the account and redirects to {@code
 * /register/done?token=<t>}, a one-shot access token that signs the app's next connection in
 * (query {@code eko-access-token}, {@link Store#tokens}). A refused form comes back with the reason.
 */
final class RegisterPage {
    private RegisterPage() {
    }

    static void handle(Store st, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/register/done")) {
            send(ex, 200, "<p>Your account is ready.</p>");
        } else if (!path.equals("/register")) {
            send(ex, 404, "<p>No such page</p>");
        } else if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 200, form(""));
        } else {
            Map<String, String> f = fields(ex.getRequestBody());
            String token = Store.newId();
            try {
                synchronized (st) {
                    JSONObject reg = st.settings.optJSONObject("registration");
                    if (reg == null || !reg.optBoolean("open")) throw new Failure("Registration is closed for this network");
                    String email = f.getOrDefault("email", "").trim();
                    AuthMethods.checkNewAccount(st, email, f.getOrDefault("firstname", ""), f.getOrDefault("lastname", ""));
                    if (f.getOrDefault("password", "").length() < 6) throw new Failure("Password must be at least 6 characters");
                    JSONObject intent = new JSONObject().put("email", email).put("firstname", f.get("firstname"))
                            .put("lastname", f.get("lastname")).put("password", f.get("password"));
                    st.tokens.put(token, AuthMethods.createUser(st, intent));
                }
            } catch (Failure e) {
                send(ex, 400, form(e.getMessage()));
                return;
            } catch (JSONException e) {
                throw new IOException(e);
            }
            ex.getResponseHeaders().set("Location", "/register/done?token=" + URLEncoder.encode(token, "UTF-8"));
            ex.sendResponseHeaders(303, -1);
            ex.close();
        }
    }

    private static Map<String, String> fields(InputStream in) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String kv : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static String form(String error) {
        return (error.isEmpty() ? "" : "<p>" + error.replace("&", "&amp;").replace("<", "&lt;") + "</p>")
                + "<form method=\"post\" action=\"/register\"><input name=\"email\" placeholder=\"E-mail\">"
                + "<input name=\"firstname\" placeholder=\"First name\"><input name=\"lastname\" placeholder=\"Last name\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Register</button></form>";
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = ("<html><head><title>Register</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
