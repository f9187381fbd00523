package com.syvavia.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an incoming-call push's "meta" (a call): only the call id is read.
 */
public class IncomingCallResult {
    @SerializedName("_id")
    String cid;

    public String getCid() {
        return cid;
    }
}
