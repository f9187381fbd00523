/*
 * Gathers static helpers for forms: field validation for email and number types, a coloured
 * summary of pending sent and received forms, and a generic error dialog. Validation goes from
 * isValidFormField to isValidEmail and isValidFieldNumber; the inbox and sent summaries both call
 * getRecentPageFormbar with the other count set to zero.
 */
package com.syvavia.form.Utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import com.syvavia.Models.FormFieldItemDB;
import com.syvavia.Models.FormFieldItemMetaDB;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.form.model.FormFieldType;

import org.apache.commons.lang3.math.NumberUtils;

import timber.log.Timber;

public class Utilities {
    private final static int RECEIVED_WORD_LENGTH = 9;
    private final static int SENT_WORD_LENGTH = 5;

    /**
     * Only two cases fail: an EMAIL field whose data is non-empty and not a valid address, or a
     * NUMBER field that isValidFieldNumber rejects; every other type, and an empty email, passes.
     */
    public static boolean isValidFormField(FormFieldItemDB fieldItemDB, String data) {
        FormFieldType type = FormFieldType.fromKeyString(fieldItemDB.getType());
        return !(FormFieldType.EMAIL.equals(type)
                && !TextUtils.isEmpty(data)
                && !isValidEmail(data)) && !(FormFieldType.NUMBER.equals(type)
                && !isValidFieldNumber(fieldItemDB.getMeta(), data));
    }

    public static boolean isValidFieldNumber(FormFieldItemMetaDB formFieldItemMetaDB, String data) {
        if (TextUtils.isEmpty(data))
            return true;
        // isNumber also accepts forms such as "1.5" or "1e3" that parseLong rejects, and digit
        // strings beyond the long range pass here too; both then land in the catch and return
        // false.
        if (!NumberUtils.isNumber(data))
            return false;
        try {
            Long longData = Long.parseLong(data);
            int max = formFieldItemMetaDB.getMax();
            int min = formFieldItemMetaDB.getMin();
            // A max of 0 means no upper bound, while min is always checked; with min 1 and max 0,
            // "500" passes and "0" fails.
            if (max != 0 && longData > max)
                return false;
            if (longData < min)
                return false;
        } catch (NumberFormatException e) {
            Timber.e(e, e.getMessage());
            return false;
        }

        return true;
    }

    private static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static SpannableStringBuilder getInboxPageFormbar(Context context, int recievedNumber) {
        return getRecentPageFormbar(context, recievedNumber, 0);
    }

    public static SpannableStringBuilder getSentPageFormbar(Context context, int sentNumber) {
        return getRecentPageFormbar(context, 0, sentNumber);
    }

    public static SpannableStringBuilder getRecentPageFormbar(Context context, int recievedNumber, int sentNumber) {
        SpannableStringBuilder formSpannableBuilder = new SpannableStringBuilder();
        SpannableStringBuilder recievedFormSpannableBuilder = new SpannableStringBuilder();
        SpannableStringBuilder sentFormSpannableBuilder = new SpannableStringBuilder();

        // The count serves both to choose the plural form and as its format argument.
        String unitRecievedForm = context.getResources().getQuantityString(R.plurals.pending, recievedNumber, recievedNumber);
        String unitSentForm = context.getResources().getQuantityString(R.plurals.pending, sentNumber, sentNumber);

        String receivedFormPrefix = context.getString(R.string.forms_received_prefix, String.valueOf(recievedNumber), unitRecievedForm);
        String sentFormPrefix = context.getString(R.string.forms_sent_prefix, String.valueOf(sentNumber), unitSentForm);

        SpannableString recievedSpannable = new SpannableString(receivedFormPrefix);
        // Only the prefix text is coloured; the wording appended after it keeps the default
        // colour.
        recievedSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.form_status_waiting)), 0, receivedFormPrefix.length(), 0);
        recievedFormSpannableBuilder.append(recievedSpannable);

        String wordDecision = context.getString(R.string.forms_awaiting_decision, "");
        SpannableString wordDecisionSpannable = new SpannableString(wordDecision);
        recievedFormSpannableBuilder.append(wordDecisionSpannable);

        SpannableString sentSpannable = new SpannableString(sentFormPrefix);
        sentSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.form_status_waiting)), 0, sentFormPrefix.length(), 0);
        sentFormSpannableBuilder.append(sentSpannable);

        String wordApproval = context.getString(R.string.forms_awaiting_approval, "");
        SpannableString wordApprovalSpannable = new SpannableString(wordApproval);
        sentFormSpannableBuilder.append(wordApprovalSpannable);

        // The sent line comes first and the received line second, joined by a newline only when
        // both counts are positive; a count of zero or less drops its line, so both zero gives an
        // empty builder. For example, received 2 and sent 0 yields just the received line.
        if (sentNumber > 0) {
            formSpannableBuilder.append(sentFormSpannableBuilder);
        }

        if (recievedNumber > 0) {
            if (sentNumber > 0) {
                formSpannableBuilder.append("\n");
            }
            formSpannableBuilder.append(recievedFormSpannableBuilder);
        }

        return formSpannableBuilder;
    }


    /**
     * Shows the general error and try-again strings in an ErrorDialogFragment through the
     * activity's support fragment manager under a fixed tag.
     */
    public static void presentErrorDialog(FragmentActivity fragmentActivity) {
        ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.create(fragmentActivity.getString(R.string.general_error), fragmentActivity.getString(R.string.general_try_again));
        errorDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
    }

}
