package com.syvavia.form.request;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Form;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends one form RPC (read, approve, submit...) and stores every form in its reply, which is also
 * the result. Made from a form object alone, it makes no call and only stores that form, as a
 * push notification delivers it.
 */
public class FormRequest extends BaseSpiceRequest<JSONArray> {

    private final String rpcMethod;
    private final Object data;

    /**
     * A null rpcMethod means data is a form object to store as it is.
     */
    protected FormRequest(String rpcMethod, Object data) {
        super(JSONArray.class);
        this.rpcMethod = rpcMethod;
        this.data = data;
    }

    public static FormRequest create(JSONObject form) {
        return new FormRequest(null, form);
    }

    public static FormRequest create(String rpcMethod, Object data) {
        return new FormRequest(rpcMethod, data);
    }

    @Override
    public JSONArray loadDataFromNetwork() throws Exception {
        final JSONArray forms = rpcMethod == null
                ? new JSONArray().put(data)
                : RxJsonStream.get().rpc(rpcMethod, data)
                        .map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY)
                        .toBlocking().first();

        // Stored before returning, so listeners read the server's copy from Realm. Entries without
        // an id (a call that answers true, say) are not forms and are skipped.
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                for (int i = 0; i < forms.length(); i++) {
                    JSONObject form = forms.optJSONObject(i);
                    if (form != null && form.has("id")) {
                        Form.saveDataResultToFormDB(realm, form);
                    }
                }
            }
        });
        return forms;
    }
}
