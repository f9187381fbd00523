/*
 * Describes the kinds of call. Each kind is tied to a wire key, a numeric id, display resources
 * and a participant cap. Parsing goes through fromKeyString and printing through toString, so both
 * use the same key.
 */
package com.syvavia.voip_.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.App.Eko;
import com.syvavia.eko.R;

import java.util.Arrays;
import java.util.List;

public enum CallType {
    UNKNOWN("unknown", -1, 0,
            0, 0, 0),

    AUDIO("audio", 0, R.string.voip_voice_call,
            R.drawable.ic_voice_call, R.string.voip_type_voice_call, 10),

    VIDEO("video", 1, R.string.voip_video_call,
          R.drawable.ic_vdo_call, R.string.voip_type_video_call, 5),

    BOTH("both", 2, R.string.voip_both_call,
            0, 0, 0);

    /**
     * Fixed-size list holding the two types that carry an icon and a non-zero user limit.
     */
    public static final List<CallType> TYPE_OF_GROUP_CALL = Arrays.asList(AUDIO, VIDEO);

    private final String key;
    private final int id;

    @StringRes
    private int resKeyString;

    @DrawableRes
    private int resDrawable;

    @StringRes
    private int resString;

    private int userLimit;// maximum user allow to join call

    private CallType(@NonNull String key, int id, @StringRes int resKeyString,
                     @DrawableRes int drawableRes, @StringRes int resString, int userLimit) {
        this.key = key;
        this.id  = id;
        this.resKeyString = resKeyString;
        this.resDrawable  = drawableRes;
        this.resString    = resString;
        this.userLimit    = userLimit;
    }

    /**
     * Linear scan comparing keys exactly and case-sensitively. A null or unmatched string, such as
     * "Audio", yields UNKNOWN rather than throwing.
     */
    public static CallType fromKeyString(String keyString) {
        for (CallType callType : values()) {
            if (callType.key.equals(keyString)) {
                return callType;
            }
        }
        return UNKNOWN;
    }

    /**
     * Resolves the label through the application instance returned by Eko.get(), and reads
     * resKeyString rather than resString.
     */
    public String getStringRes() {
        return Eko.get().getString(resKeyString);
    }

    /**
     * 10 for AUDIO, 5 for VIDEO, and 0 for UNKNOWN and BOTH.
     */
    public int getUserLimit() {
        return userLimit;
    }

    public int getResDrawable() {
        return resDrawable;
    }


    @Override
    public String toString() {
        return key;
    }
}
