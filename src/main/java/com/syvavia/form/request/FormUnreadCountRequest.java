package com.syvavia.form.request;

import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;

import org.json.JSONObject;

/**
 * Asks for the form counters, {pendingCount, processingCount}, and returns the reply object as
 * it is.
 */
public class FormUnreadCountRequest extends BaseSpiceRequest<JSONObject> {

    private final String rpcMethod;

    private FormUnreadCountRequest(String rpcMethod) {
        super(JSONObject.class);
        this.rpcMethod = rpcMethod;
    }

    public static FormUnreadCountRequest create(String rpcMethod) {
        return new FormUnreadCountRequest(rpcMethod);
    }

    @Override
    public JSONObject loadDataFromNetwork() throws Exception {
        return RxJsonStream.get().rpc(rpcMethod)
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .toBlocking().first();
    }
}
