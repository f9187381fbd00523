package com.syvavia.form.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;

import org.json.JSONArray;

/**
 * Fetches the form templates (RPC "form.getTemplates") and replaces the stored ones with the
 * reply. The result is true once the reply is handed to the store.
 */
public class FormTemplateRequest extends BaseSpiceRequest<Boolean> implements Cacheable {

    private final String rpcMethod;
    private final Object data;

    private FormTemplateRequest(String rpcMethod, Object data) {
        super(Boolean.class);
        this.rpcMethod = rpcMethod;
        this.data = data;
    }

    public static FormTemplateRequest create(String rpcMethod, Object data) {
        return new FormTemplateRequest(rpcMethod, data);
    }

    /**
     * The method and its argument, so a second identical call made while one is running joins it.
     */
    @Override
    public String getCacheKey() {
        return rpcMethod + "_" + data;
    }

    @Override
    public long getCacheDurationInMillis() {
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        JSONArray templates = RxJsonStream.get().rpc(rpcMethod, data)
                .map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY)
                .toBlocking().first();
        // Replaces every stored template, so templates missing from the reply go away.
        FormTemplate.saveFormTemplate(templates);
        return true;
    }
}
