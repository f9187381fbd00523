/*
 * Maps the action keys "approve" and "reject" to a button background, a status icon and the
 * FormStatusType that each action produces. Lookups go through fromKeyString, and
 * getActionKeyFromStatus runs the mapping backwards, from a status key to an action key.
 */
package com.syvavia.form.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.syvavia.eko.R;

public enum  FormActionType {
    UNKNOWN("unknown",-1,0x0, 0X0, FormStatusType.UNKNOWN),
    APPROVE("approve",0, R.drawable.bg_button_form_approve, R.drawable.ic_form_status_approved, FormStatusType.APPROVED),
    REJECT("reject",1,R.drawable.bg_button_form_reject, R.drawable.ic_form_status_denied,FormStatusType.REJECTED);

    private final String key;
    private final int id;
    private FormStatusType statusType;

    @DrawableRes private int bgDrawableId;
    @DrawableRes private int iconStatusId;

    FormActionType(@NonNull String key, int id , @DrawableRes int bgDrawableId , @DrawableRes int iconStatusId, FormStatusType formStatusType) {
        this.key = key;
        this.id = id;
        this.bgDrawableId = bgDrawableId;
        this.iconStatusId = iconStatusId;
        this.statusType = formStatusType;
    }

    /**
     * Scans in declaration order; a null or unmatched key falls back to UNKNOWN rather than
     * throwing.
     */
    public static FormActionType fromKeyString(String keyString){
        for (FormActionType k : FormActionType.values()) {
            if (k.key.equals(keyString)) {
                return k;
            }
        }
        return UNKNOWN;
    }

    /**
     * An unknown key yields UNKNOWN's 0, so the caller gets no drawable instead of an exception.
     */
    public static int getBgDrawableId(String typeString) {
       return fromKeyString(typeString).bgDrawableId;
    }

    public static int getDrawableIconId(String typeString) {
        return fromKeyString(typeString).iconStatusId;
    }

    /**
     * Example: "rejected" gives REJECTED, which REJECT matches, so the result is "reject"; "mixed"
     * has no matching action and gives "unknown".
     */
    public static String getActionKeyFromStatus(@NonNull String status) {
        for (FormActionType k : FormActionType.values()) {
            if (k.statusType.equals(FormStatusType.fromKeyString(status))) {
                return k.key;
            }
        }
        return FormActionType.UNKNOWN.key;
    }
}
