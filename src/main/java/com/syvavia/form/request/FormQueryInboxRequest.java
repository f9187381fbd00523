package com.syvavia.form.request;

import com.syvavia.form.manager.FormManager;

/**
 * One page of the received forms with a status ("" for all), through RPC "form.query"; the page's
 * forms are stored and returned, so an empty result means there is no further page.
 */
public class FormQueryInboxRequest extends FormRequest {

    private FormQueryInboxRequest(String status, int skip, int limit) {
        super(FormManager.RPC_QUERY_FORMS, FormManager.getObjectParams(status, skip, FormManager.INBOX, limit));
    }

    public static FormQueryInboxRequest create(String status, int skip, int limit) {
        return new FormQueryInboxRequest(status, skip, limit);
    }
}
