package com.syvavia.Stream;

import static com.syvavia.testing.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvavia.App.AccountManager;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.EventBus.AuthState;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.Models.MessageDB;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.model.Message;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in (A2) and the message sync between devices (N5 send queue, N6 receive queue) through the
 * app's client code against the server stand-in: the app (AppManager's stream) signs in as alice;
 * a second JSONStream with its own device id and session cookie is bob's phone. The app's session
 * outlives a test method, so the message test signs in only when it is not signed in yet.
 */
public class ServerSessionTest extends AppHost {

    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String BOB = "5f1a000000000000000000a2";
    private static final String DIRECT_THREAD = "5f1a000000000000000000f1";

    @Test
    public void wrongPasswordGetsTheServersMessageAndTheRightOneSignsIn() {
        assertEquals("Invalid username or password", logIn("alice", "nope"));
        assertNull(logIn("alice", "alice-pass"));
        await("the app signed in as alice", () -> signedInAs(ALICE));
    }

    @Test
    public void messageSyncedByOneSignedInClientArrivesAtTheOther() throws Exception {
        if (!signedInAs(ALICE)) {
            assertNull(logIn("alice", "alice-pass"));
            await("the app signed in as alice", () -> signedInAs(ALICE));
        }
        OtherPhone bob = new OtherPhone("bob-phone");
        bob.signIn("bob", "bob-pass");
        assertEquals(BOB, bob.connectionData.getJSONObject("user").getString("_id"));

        // bob -> app: the "enqueue" push stores group, thread and message in the app's Realm
        String fromBob = "5f1a0000000000000000b0b1";
        bob.call("message.sync", new JSONObject().put("_id", fromBob).put("tid", DIRECT_THREAD)
                .put("type", "text").put("data", "Lunch at noon?"));
        await("bob's message in the app", () -> MessageDBGetter.with()._idEqualTo(fromBob).get() != null);
        MessageDB received = MessageDBGetter.with()._idEqualTo(fromBob).get();
        assertEquals(BOB, received.getUid());
        assertEquals("Lunch at noon?", KMS.get().decrypt(fromBob, received.getData()));

        // app -> bob: a message created in the thread goes out by message.sync and reaches bob
        String fromAlice = Message.createWithType(DIRECT_THREAD, "text", "Yes, see you there", 0);
        await("alice's message at bob", () -> bob.queued(fromAlice) != null);
        assertEquals(ALICE, bob.queued(fromAlice).getString("uid"));
        assertEquals("Yes, see you there", bob.queued(fromAlice).getString("data"));
        await("the app's copy marked synced", () -> MessageDBGetter.with()._idEqualTo(fromAlice).get().getSyncState() == 0);
    }

    /** Logs the app in through AccountManager; null on success, else the message shown. */
    private static String logIn(String user, String password) {
        AppManager.getInstance().onAppEnterForeground();
        await("the app connected", () -> AppManager.getInstance().getConnectionState() == ConnectionState.Connected);
        final String[] outcome = new String[2];
        AccountManager.getInstance().loginWithUsernameAndPassword(user, password, "", new CallbackWithError() {
            @Override
            public void run(boolean successful, String errorMessage) {
                outcome[0] = String.valueOf(successful);
                outcome[1] = errorMessage;
            }
        });
        await("the login answer", () -> outcome[0] != null);
        assertEquals(String.valueOf(outcome[1] == null), outcome[0]);
        return outcome[1];
    }

    private static boolean signedInAs(String uid) {
        return AppManager.getInstance().getAuthState() == AuthState.AuthStateAuthenticated
                && AccountDBGetter.with().first().get().getUser() != null
                && uid.equals(AccountDBGetter.with().first().get().getUser().get_id());
    }

    /** The other phone: the app's JSONStream with its own device id, session and listeners. */
    private static final class OtherPhone implements JSONStream.JSONStreamDelegate {
        final JSONStream stream;
        final RxJsonStream rx;
        final List<JSONObject> enqueued = new CopyOnWriteArrayList<>();
        volatile JSONObject connectionData;

        OtherPhone(String deviceId) {
            Map<String, Object> config = CustomNetworkValues.streamServerConfiguration();
            stream = new JSONStream((String) config.get("host"), (Integer) config.get("port"),
                    (Boolean) config.get("secure"));
            stream.delegate = this;
            stream.setCookie("deviceId", deviceId);
            rx = new RxJsonStream(stream);
            rx.bindChannel("enqueue").subscribe(enqueued::add);
        }

        /** As AccountManager.handleLogin: log in, then reconnect to get the user's session frame. */
        void signIn(String user, String password) {
            connect();
            call("authenticate.login", user, password, "");
            stream.disconnect();
            connect();
            assertTrue(connectionData.has("user"));
        }

        void connect() {
            connectionData = null;
            stream.connectToServer();
            await("the session frame", () -> connectionData != null);
        }

        void call(String method, Object... params) {
            final Object[] outcome = new Object[1];
            rx.rpc(method, params).subscribe(r -> outcome[0] = r, e -> outcome[0] = e);
            await(method, () -> outcome[0] != null);
            assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof RxRpcCallback.Result);
        }

        /** The message of that id in an "enqueue" push received so far, or null. */
        JSONObject queued(String mid) {
            for (JSONObject queue : enqueued) {
                JSONObject messages = queue.optJSONObject("message");
                if (messages != null && messages.optJSONObject(mid) != null) {
                    return messages.optJSONObject(mid);
                }
            }
            return null;
        }

        @Override
        public String didSetSessionId(JSONStream stream, String sessionId) {
            return "s:" + sessionId + ".e";
        }

        @Override
        public void didReceiveConnectionData(JSONObject data) {
            connectionData = data;
        }

        @Override
        public void streamDidConnect(JSONStream stream, long downtime) {
        }

        @Override
        public void streamDidReconnect(JSONStream stream, long downtime) {
        }

        @Override
        public void streamDidDisconnect(JSONStream stream) {
        }

        @Override
        public void streamWillConnect(JSONStream stream) {
        }
    }
}
