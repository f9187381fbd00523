/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): the admin web console's sign-in page,
 * {@code GET /login?token=<t>&client=android}. The one-shot token of {@code user.generateUserToken}
 * signs its user in once; a network admin gets the console of the network, anyone else a refusal.
 */
final class ConsolePage {
    private ConsolePage() {
    }

    static void serve(Store st, HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        String token = "";
        for (String kv : query.split("&")) if (kv.startsWith("token=")) token = kv.substring(6);
        int status;
        String body;
        synchronized (st) {
            String uid = st.tokens.remove(token);
            JSONObject u = uid == null ? null : st.users.get(uid);
            if (!ex.getRequestURI().getPath().equals("/login") || u == null) {
                status = 403;
                body = "<p>This sign-in link is not valid any more</p>";
            } else if (!u.optBoolean("network_admin")) {
                status = 403;
                body = "<p>Only network admins can manage the network</p>";
            } else {
                status = 200;
                body = "<h1>Manage " + html(st.network.optString("name")) + "</h1><p>Signed in as "
                        + html(u.optString("firstname") + " " + u.optString("lastname")) + "</p>";
            }
        }
        byte[] bytes = ("<html><head><title>Network console</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
