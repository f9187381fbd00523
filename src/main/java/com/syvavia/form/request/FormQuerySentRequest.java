package com.syvavia.form.request;

import com.syvavia.form.manager.FormManager;

/**
 * One page of the forms I sent with a status ("" for all), through RPC "form.query"; the page's
 * forms are stored and returned, so an empty result means there is no further page.
 */
public class FormQuerySentRequest extends FormRequest {

    private FormQuerySentRequest(String status, int skip, int limit) {
        super(FormManager.RPC_QUERY_FORMS, FormManager.getObjectParams(status, skip, FormManager.SENT, limit));
    }

    public static FormQuerySentRequest create(String status, int skip, int limit) {
        return new FormQuerySentRequest(status, skip, limit);
    }
}
