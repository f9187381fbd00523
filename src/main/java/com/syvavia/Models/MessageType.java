/*
 * Maps the type strings used by the API to enum constants, each carrying two string resource ids:
 * a label for the type and the preview text shown for it. A zero is given where a constant has no
 * such resource, as TEXT has for its preview and EVENT and UNLOCK have for both.
 */
package com.syvavia.Models;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.eko.R;

public enum MessageType {
    UNKNOWN("unknown", R.string.general_message, R.string.general_sent_a_file),
    TEXT("text", R.string.general_message, 0),
    IMAGE("picture", R.string.general_image, R.string.general_sent_a_picture),
    ACK("ack", R.string.general_acknowledge, R.string.general_sent_an_ack),
    STICKER("sticker", R.string.general_sticker, R.string.general_sent_a_sticker),
    COMMENDATION("commendation", 0, R.string.general_sent_a_commendation),
    VIDEO("video", R.string.general_video, R.string.general_sent_a_video),
    EVENT("event", 0, 0),
    UNLOCK("unlock", 0, 0),
    FILE("file", R.string.general_file, R.string.general_sent_a_file),
    AUDIO("audio", R.string.general_audio, R.string.general_sent_a_audio),
    FORM("form", R.string.general_form, R.string.general_sent_a_form)
    ;

    private final String apiKey;
    private final @StringRes int messageType;
    private final @StringRes int previewText;

    /**
     * Scans every constant and compares its apiKey with equals. Any unmatched or null input falls
     * back to UNKNOWN: "picture" gives IMAGE, but "image" gives UNKNOWN.
     */
    public static MessageType fromApiString(String apiString) {
        for (MessageType type : values()) {
            if (type.apiKey.equals(apiString)) {
                return type;
            }
        }

        return UNKNOWN;
    }


    MessageType(@NonNull String apiKey,
                @StringRes int messageType,
                @StringRes int previewText) {
        this.apiKey = apiKey;
        this.messageType = messageType;
        this.previewText = previewText;
    }

    public String getApiKey() {
        return apiKey;
    }

    public @StringRes int getMessageType() {
        return messageType;
    }

    public @StringRes int getPreviewText() {
        return previewText;
    }
}
