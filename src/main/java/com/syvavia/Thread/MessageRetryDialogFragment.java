/*
 * Shows a list dialog for a message that failed to send and reports the chosen action for that
 * message id to a delegate. newInstance shows at most one such dialog per fragment manager, puts
 * the id in the arguments and stores the delegate in a static field shared by all instances.
 * onDestroy clears that field. The list items come from a string array resource loaded on attach,
 * and a choice is recognised by comparing its text with the try-again and delete strings.
 */
package com.syvavia.Thread;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.syvavia.App.EkoDialogFragment;
import com.syvavia.eko.R;

public class MessageRetryDialogFragment extends EkoDialogFragment
{
    private static final String FRAG_TAG = "com.syvavia.eko.MESSAGE_RETRY_DIALOG";
    private static final String INTENT_EXTRA_MESSAGE_ID = "com.syvavia.eko.MESSAGE_ID";

    /**
     * Static and shared by all instances; set by newInstance and cleared in onDestroy.
     */
    private static MessageRetryDelegate delegate;
    private String[] items;

    public static void newInstance (FragmentManager fragmentManager, String messageId, MessageRetryDelegate delegate)
    {
        // If a dialog with this tag already exists, nothing happens and the existing delegate is
        // not replaced.
        if (fragmentManager.findFragmentByTag(FRAG_TAG) == null)
        {
            MessageRetryDialogFragment frag = new MessageRetryDialogFragment();
            Bundle args = new Bundle();
            args.putString(INTENT_EXTRA_MESSAGE_ID, messageId);
            frag.setArguments(args);
            frag.show(fragmentManager, FRAG_TAG);
            setDelegate(delegate);
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt after its activity was recreated has no delegate, since the old one's
        // onDestroy cleared it, so it is closed instead of offering choices that do nothing.
        if (delegate == null)
        {
            // Turning off dialog mode stops this fragment from creating and showing a dialog
            // window before it is dismissed.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onAttach (Activity activity)
    {
        super.onAttach(activity);
        // Loaded in onAttach, which comes before onCreateDialog, so the array is filled when the
        // list is built.
        items = getResources().getStringArray(R.array.MessageRetry);
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.general_message_not_sent)
                .setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (delegate == null)
                        {
                            return;
                        }
                        // Choices are matched by their shown text, not their position, so the
                        // array's order does not matter; an item equal to neither string does
                        // nothing.
                        String selected = items[which];
                        Resources res = getResources();
                        // The id is read from the arguments when the item is tapped.
                        String messageId = getArguments().getString(INTENT_EXTRA_MESSAGE_ID);

                        if (res.getString(R.string.general_try_again).equals(selected))
                        {
                            delegate.messageRetry(messageId);
                        }
                        else if (res.getString(R.string.general_delete).equals(selected))
                        {
                            delegate.messageDelete(messageId);
                        }
                    }
                });
        return builder.create();
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy();
        setDelegate(null);
    }

    private static void setDelegate (MessageRetryDelegate delegate)
    {
        MessageRetryDialogFragment.delegate = delegate;
    }

    public interface MessageRetryDelegate
    {
        void messageRetry (String message_id);
        void messageDelete (String message_id);
    }

}
