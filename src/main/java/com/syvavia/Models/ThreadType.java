/*
 * Maps thread-type strings from the API to enum constants. Each constant carries three string
 * resource ids: a title, a hint for the topic field and a hint for the description field.
 * fromApiString and getTypeName use the same key, so a known key converts in both directions. Any
 * string without a match becomes UNKNOWN.
 */
package com.syvavia.Models;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.eko.R;

public enum ThreadType {

    /**
     * UNKNOWN is the fallback that fromApiString returns. It reuses the question placeholders so
     * that an unrecognised type still has usable hint texts.
     */
    UNKNOWN("unknown", R.string.unlock_title, R.string.unlock_ask_question_title_placeholder, R.string.unlock_ask_question_desc),
    GENERAL_DISCUSSION("discussion", R.string.workspace_general_discussion, R.string.unlock_ask_question_title_placeholder, R.string.unlock_ask_question_desc),
    UNLOCK_SHARE("unlock_share", R.string.unlock_ask_share_title, R.string.unlock_ask_share_title_placeholder, R.string.unlock_ask_share_desc_placeholder),
    UNLOCK_QUESTION("unlock_question", R.string.unlock_question_title, R.string.unlock_ask_question_title_placeholder, R.string.unlock_ask_question_desc_placeholder),
    UNLOCK_POLL("unlock_poll", R.string.unlock_ask_poll_title, R.string.unlock_ask_poll_title_placeholder, R.string.unlock_ask_poll_desc_placeholder);

    @NonNull
    private final String apiKey;
    @StringRes
    private final int title;
    @StringRes
    private final int topicHint;
    @StringRes
    private final int descHint;

    ThreadType(@NonNull String apiKey, @StringRes int title, @StringRes int topicHint, @StringRes int descHint) {
        this.apiKey = apiKey;
        this.title = title;
        this.topicHint = topicHint;
        this.descHint = descHint;
    }

    /**
     * Scans the constants in declaration order and returns the first whose key equals s exactly,
     * so matching is case-sensitive. A null or unmatched s falls through to UNKNOWN, because
     * apiKey.equals(null) is false.
     */
    public static ThreadType fromApiString(String s) {
        for (ThreadType t : ThreadType.values())
            if (t.apiKey.equals(s))
                return t;
        return UNKNOWN;
    }

    public String getTypeName() {
        return apiKey;
    }

    @StringRes
    public int getTypeTitle() {
        return title;
    }

    @StringRes
    public int getTypeTopicHint() {
        return topicHint;
    }

    @StringRes
    public int getTypeDescHint() {
        return descHint;
    }
}
