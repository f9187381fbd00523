/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import org.json.JSONException;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): the authenticate.* methods. A successful login,
 * verify or finishLoginIntent binds the connection's session id to the user; the app then
 * reconnects with cookie {@code sessionId=s:<id>.e} and gets the user in the X frame. Codes that a
 * real server would e-mail are written to the log (and can be read from {@link Store#intents}).
 */
final class AuthMethods {
    private AuthMethods() {
    }

    static void register(Rpc rpc) {
        Store st = rpc.store;

        rpc.on("authenticate.login", (s, p) -> {
            String uid = st.findLogin(p.optString(0));
            if (!st.checkPassword(uid, p.optString(1))) throw new Failure("Invalid username or password");
            st.signIn(s.id(), uid);
            return new JSONObject().put("user_agreement", st.network.optString("user_agreement"));
        });

        rpc.on("authenticate.logout", (s, p) -> {
            st.signIn(s.id(), null);
            return true;
        });

        rpc.on("authenticate.register", (s, p) -> {
            JSONObject reg = st.settings.optJSONObject("registration");
            if (reg == null || !reg.optBoolean("open")) throw new Failure("Registration is closed for this network");
            String email = p.optString(0).trim();
            checkNewAccount(st, email, p.optString(1), p.optString(2));
            if (p.optString(3).length() < 6) throw new Failure("Password must be at least 6 characters");
            JSONObject intent = new JSONObject().put("_id", Store.newId()).put("email", email)
                    .put("firstname", p.optString(1)).put("lastname", p.optString(2))
                    .put("password", p.optString(3)).put("code", Store.code(4));
            boolean skip = reg.optBoolean("skipVerification");
            if (skip) {
                st.signIn(s.id(), createUser(st, intent));
            } else {
                st.intents.put(intent.getString("_id"), intent);
                StubServer.log("verification code for %s: %s", email, intent.getString("code"));
            }
            return new JSONObject().put("skipVerification", skip).put("inNetwork", true)
                    .put("intentId", intent.getString("_id"));
        });

        rpc.on("authenticate.verify", (s, p) -> {
            JSONObject intent = st.intents.get(p.optString(0));
            if (intent == null) throw new Failure("This sign-up has expired, please register again");
            if (!intent.getString("code").equals(p.optString(1).trim())) throw new Failure("Invalid verification code");
            st.intents.remove(p.optString(0));
            st.signIn(s.id(), createUser(st, intent));
            return true;
        });

        rpc.on("authenticate.resendCode", (s, p) -> {
            JSONObject intent = st.intents.get(p.optString(0));
            if (intent == null) throw new Failure("This sign-up has expired, please register again");
            intent.put("code", Store.code(4));
            StubServer.log("verification code for %s: %s", intent.getString("email"), intent.getString("code"));
            return true;
        });

        rpc.on("authenticate.resetPassword", (s, p) -> {
            if (!st.network.optBoolean("allow_password_reset")) throw new Failure("Password reset is disabled");
            String uid = st.findLogin(p.optString(0));
            if (uid == null) throw new Failure("No account uses this e-mail");
            StubServer.log("password reset requested for %s", st.users.get(uid).optString("email"));
            return true;
        });

        rpc.on("authenticate.loginIntent", (s, p) -> {
            String email = p.optString(0).trim().toLowerCase();
            if (!email.contains("@")) throw new Failure("Please enter a valid e-mail address");
            boolean registered = st.findLogin(email) != null;
            JSONObject intent = new JSONObject().put("email", email).put("code", Store.code(4));
            st.intents.put("login:" + email, intent);
            StubServer.log("login code for %s: %s", email, intent.getString("code"));
            return new JSONObject().put("isRegistered", registered);
        });

        rpc.on("authenticate.finishLoginIntent", (s, p) -> {
            String email = p.optString(0).trim().toLowerCase();
            JSONObject intent = st.intents.get("login:" + email);
            if (intent == null) throw new Failure("Please request a new code");
            if (!intent.getString("code").equals(p.optString(3).trim())) throw new Failure("Invalid code");
            String uid = st.findLogin(email);
            if (uid == null) {
                checkNewAccount(st, email, p.optString(1), p.optString(2));
                uid = createUser(st, intent.put("firstname", p.optString(1)).put("lastname", p.optString(2))
                        .put("password", Store.newId()));
            }
            st.intents.remove("login:" + email);
            st.signIn(s.id(), uid);
            return true;
        });
    }

    static void checkNewAccount(Store st, String email, String first, String last) {
        if (!email.contains("@")) throw new Failure("Please enter a valid e-mail address");
        if (st.findLogin(email) != null) throw new Failure("This e-mail is already registered");
        if (first.trim().isEmpty() || last.trim().isEmpty()) throw new Failure("Please enter your first and last name");
    }

    static String createUser(Store st, JSONObject intent) throws JSONException {
        String email = intent.getString("email");
        if (st.findLogin(email) != null) throw new Failure("This e-mail is already registered");
        JSONObject profile = new JSONObject().put("email", email)
                .put("firstname", intent.optString("firstname")).put("lastname", intent.optString("lastname"));
        String uid = st.addUser(Store.newId(), email, intent.getString("password"), profile);
        StubServer.log("new user %s (%s)", uid, email);
        return uid;
    }
}
