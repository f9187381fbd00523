/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): what the home screen's form banner and the chat
 * screen's voice messages ask for (the task banner's count is TaskMethods'). The pending counts are
 * computed from the stored forms; a voice message's key is the id of its uploaded file, served by
 * HttpFiles.
 */
final class HomeMethods {
    private HomeMethods() {
    }

    static void register(Rpc rpc) {
        Store st = rpc.store;

        // pendingCount: received forms I have not answered; processingCount: my sent forms still
        // waiting for answers (status "submitted").
        rpc.on("form.unreadCount", (s, p) -> {
            String me = Rpc.me(s);
            int pending = 0, processing = 0;
            for (JSONObject f : st.forms.values()) {
                if (Store.strings(f.optJSONArray("receiverIDs")).contains(me) && !answered(f, me)) pending++;
                if (me.equals(f.optString("senderID")) && "submitted".equals(f.optString("status"))) processing++;
            }
            return new JSONObject().put("pendingCount", pending).put("processingCount", processing);
        });

        rpc.on("message.getAudioUrl", (s, p) -> {
            // The app's renderers pass the message id; the audio key is that message's data.
            JSONObject m = st.messages.get(p.optString(0));
            String key = m != null ? m.optString("data") : p.optString(0);
            if (!st.files.containsKey(key)) throw new Rpc.Failure("Voice message not found");
            return new JSONObject().put("url", "http://localhost:" + StubServer.current().httpPort() + "/file/audio/" + key);
        });
    }

    private static boolean answered(JSONObject form, String uid) {
        JSONArray rs = form.optJSONArray("responses");
        for (int i = 0; rs != null && i < rs.length(); i++) {
            if (uid.equals(rs.optJSONObject(i).optString("uid"))) return true;
        }
        return false;
    }
}
