/*
 * Describes form statuses and the resources shown for each: a large image, a small icon, a filter
 * label, a colour and a status-bar string. It also lists the status sets offered for sent, inbox
 * and responded forms. Keys resolve through fromKeyString. The static helpers turn resource ids
 * into colours and strings through the application object from Eko.get(), so they need that object
 * to exist.
 */
package com.syvavia.form.model;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.App.Eko;
import com.syvavia.eko.R;

import java.util.Arrays;
import java.util.List;

public enum  FormStatusType {
    /**
     * UNKNOWN carries the all-filter label and a transparent colour, and it heads both the sent
     * and inbox lists.
     */
    UNKNOWN("",-1, R.drawable.img_form, R.drawable.img_form, R.string.forms_filter_all, R.color.transparent, R.string.forms_filter_all),
    SUBMITTED("submitted",0, R.drawable.img_form_status_wait, R.drawable.ic_form_status_pending, R.string.forms_filter_pending, R.color.form_status_waiting, R.string.forms_processing),
    APPROVED("approved",1, R.drawable.img_form_status_approve, R.drawable.ic_form_status_approved, R.string.forms_filter_accepted, R.color.form_status_approved, R.string.forms_responded_as_s),
    REJECTED("rejected",2, R.drawable.img_form_status_deny, R.drawable.ic_form_status_denied, R.string.forms_filter_rejected, R.color.form_status_denied, R.string.forms_responded_as_s),
    MIXED("mixed",3, 0, 0 , R.string.forms_filter_split_decision, R.color.form_status_denied, R.string.forms_split_decision),
    RESPONDED("responded", 4, 0, 0, R.string.forms_filter_responded, R.color.form_status_denied, 0),
    /**
     * This shares the key "submitted" with SUBMITTED, so fromKeyString never returns it. It is
     * reached only by direct reference, as in getSentStatus, where its filter label is the
     * processing text.
     */
    SUBMITTED_SENT_TAB("submitted",0, R.drawable.img_form_status_wait, R.drawable.ic_form_status_pending, R.string.forms_processing, R.color.form_status_waiting, R.string.forms_processing);

    private final String key;
    private final int id;

    @DrawableRes private int resImgId;
    @DrawableRes private int resIconId;
    @StringRes private int resFilterStringId;
    @ColorRes private int resColor;
    @StringRes private int resStatusBarStringId;

    FormStatusType(@NonNull String key, int id, @DrawableRes int imgId , @DrawableRes int iconId, @StringRes int resFilterString, @ColorRes int resColor, @StringRes int resStatusBarStringId) {
        this.key = key;
        this.id = id;
        this.resImgId = imgId;
        this.resIconId = iconId;
        this.resFilterStringId = resFilterString;
        this.resColor = resColor;
        this.resStatusBarStringId = resStatusBarStringId;
    }



    /**
     * Returns the first constant whose key equals the argument, in declaration order; null or
     * unmatched input gives UNKNOWN.
     */
    public static FormStatusType fromKeyString(String keyString){
        for (FormStatusType k : FormStatusType.values()) {
            if (k.key.equals(keyString)) {
                return k;
            }
        }
        return UNKNOWN;
    }

    public static int getDrawableImageId(String typeString) {
        return fromKeyString(typeString).resImgId;
    }

    public static int getDrawableIconId(String typeString) {
        return fromKeyString(typeString).resIconId;
    }

    @ColorInt
    public static int getColorStatus(String typeString) {
        // Resolves the colour resource to an ARGB int; an unknown key gives the transparent
        // colour.
        return Eko.get().getResources().getColor(fromKeyString(typeString).resColor);
    }

    public static String getStatusBarString(String typeString) {
        return Eko.get().getResources().getString(getStatusBarId(typeString));
    }

    public static @StringRes int getStatusBarId(String typeString) {
        return fromKeyString(typeString).resStatusBarStringId;
    }

    public String getStatusString() {
        return key;
    }

    /**
     * Each call builds a new fixed-size list in the order given.
     */
    public static List<FormStatusType> getSentStatus(){
        return Arrays.asList(UNKNOWN, SUBMITTED_SENT_TAB, APPROVED, REJECTED,MIXED);
    }

    public static List<FormStatusType> getInboxStatus(){
        return Arrays.asList(UNKNOWN, SUBMITTED, RESPONDED);
    }

    public static List<FormStatusType> getRespondedStatus(){
        return Arrays.asList(APPROVED, REJECTED, MIXED);
    }

    public @ColorRes int getColorStatus() {
        return resColor;
    }

    public @StringRes int getResFilterStringId() {
        return resFilterStringId;
    }

    /**
     * Returns the localised filter label, not the constant name, so anywhere a constant is shown
     * as text it reads as that label; name() and getStatusString() still give the constant name
     * and key.
     */
    @Override
    public String toString() {
        return Eko.get().getString(getResFilterStringId());
    }
}
