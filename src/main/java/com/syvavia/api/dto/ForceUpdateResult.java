package com.syvavia.api.dto;

import android.text.TextUtils;

/**
 * Gson model of the connection data's "upgradeInfo": {available, required, link, message}.
 */
public class ForceUpdateResult {

    /**
     * Written when the connection data has no upgradeInfo: no update, no link.
     */
    public static final ForceUpdateResult NO_UPDATE = new ForceUpdateResult();

    private boolean available;
    private boolean required;
    private String link;
    private String message;

    public boolean isAvailable() {
        return available;
    }

    public boolean isRequired() {
        return required;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True when an update is offered or required and there is a link to get it from.
     */
    public boolean isValid() {
        return (available || required) && !TextUtils.isEmpty(link);
    }
}
