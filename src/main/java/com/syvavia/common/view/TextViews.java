/*
 * Helpers that fill TextViews. One group splits a search query into whitespace-separated terms and
 * colors the first case-insensitive occurrence of each term; the query overload splits, then calls
 * the list overload, which builds the spans. setName builds a display name from the first and last
 * names, with the email as fallback.
 */
package com.syvavia.common.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static com.google.common.base.Strings.isNullOrEmpty;
import static com.google.common.base.Strings.nullToEmpty;

public class TextViews {
    /**
     * A null query gives an empty list; "  ann  lee " gives ["ann", "lee"].
     */
    public static List<String> splitOnWhitespace(String query) {
        return Splitter.on(CharMatcher.whitespace()).trimResults().omitEmptyStrings().splitToList(nullToEmpty(query));
    }

    /**
     * Each term gets at most one span, at its first match, and spans from different terms may
     * overlap. Example: "Anna Smith" with ["smi"] colors 5..8.
     */
    public static SpannableStringBuilder highlightFirstMatch(String text, int highlightColor, List<String> highlightTerms) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (String term: highlightTerms) {
            int firstMatch = StringUtils.indexOfIgnoreCase(text, term);
            if (firstMatch >= 0) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(highlightColor);
                // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the span takes the
                // color, while text inserted at its end does not.
                ssb.setSpan(fcs, firstMatch, firstMatch + term.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    public static void setTextAndHighlightFirstMatch(TextView textView, String text, int highlightColor, String query) {
        final List<String> highlightTerms = TextViews.splitOnWhitespace(query);
        setTextAndHighlightFirstMatch(textView, text, highlightColor, highlightTerms);
    }

    public static void setTextAndHighlightFirstMatch(TextView textView, final String text, int highlightColor, List<String> highlightTerms) {
        // Null text becomes empty here, because highlightFirstMatch wraps the text as given.
        final SpannableStringBuilder ssb = TextViews.highlightFirstMatch(nullToEmpty(text), highlightColor, highlightTerms);
        textView.setText(ssb);
    }

    /**
     * Example: ("Ann", null, e) gives "Ann", (null, "Lee", e) gives "Lee", ("Ann", "Lee", e) gives
     * "Ann Lee", and empty names give e, which may itself be null.
     */
    public static void setName(TextView textView, String firstname, String lastname, String email) {
        String name = null;

        if (!isNullOrEmpty(firstname)) {
            name = firstname;
        }

        if (!isNullOrEmpty(lastname)) {
            name = isNullOrEmpty(name) ? lastname : name + " " + lastname;
        }

        if (isNullOrEmpty(name)) {
            //  Fall back to the email if neither first nor last name is available
            name = email;
        }
        textView.setText(name);
    }
}
