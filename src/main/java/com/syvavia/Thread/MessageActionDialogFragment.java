/*
 * Shows a long-press action list for one message and passes the chosen action to a listener.
 * newInstance decides whether to show anything at all. It stores the type, the owner flag and the
 * message on a new fragment, and sets the listener in a static field that every instance shares;
 * onDestroy clears that field. onCreateDialog picks one of three item arrays from the type and the
 * owner flag, then maps the tapped index to copy, edit or delete.
 */
package com.syvavia.Thread;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.syvavia.Models.SyncState;
import com.syvavia.App.EkoDialogFragment;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.eko.R;

public class MessageActionDialogFragment extends EkoDialogFragment {
    public static final String FRAG_TAG = "com.syvavia.eko.TEXT_ACTION_DIALOG";
    /**
     * Item positions in the text menus. They must match the order of
     * R.array.TextMessageMineLongClick, and copy must also sit at 0 in
     * R.array.TextMessageSomeoneLongClick.
     */
    private static final int TEXT_COPY_ACTION = 0;
    private static final int TEXT_EDIT_ACTION = 1;
    private static final int TEXT_DELETE_ACTION = 2;
    /**
     * Position of delete in R.array.ImageMessageMineLongClick; a tap on any other position there
     * does nothing.
     */
    private static final int IMAGE_STICKER_ACK_DELETE_ACTION = 0;
    private static MessageActionListener delegate;

    private MessageType type;
    private boolean isSelf;
    private MessageDB messageDB;

    /**
     * Nothing is shown if a dialog with FRAG_TAG is already present. Nothing is shown either when
     * suppressDialog is true: messages that are not Synced, other users' non-text messages, and
     * event, commendation or form messages.
     */
    public static void newInstance(FragmentManager fm, boolean isOneself, MessageType type, int syncState,
                                   MessageDB messageDB, MessageActionListener delegate){
        boolean displayed = fm.findFragmentByTag(FRAG_TAG) != null;
        // Example: someone else's synced non-text message is suppressed. One's own synced non-text
        // message that is not an event, commendation or form is shown with the non-text menu.
        boolean suppressDialog = (syncState != SyncState.Synced || (!isOneself && !MessageType.TEXT.equals(type)) || MessageType.EVENT.equals(type) ||
                MessageType.COMMENDATION.equals(type)|| MessageType.FORM.equals(type));
        if (!displayed && !suppressDialog) {
            MessageActionDialogFragment frag = new MessageActionDialogFragment();
            frag.type = type;
            frag.isSelf = isOneself;
            frag.messageDB = messageDB;
            frag.show(fm, FRAG_TAG);
            // The listener is replaced only when a dialog is actually shown; a suppressed or
            // duplicate call leaves the static field as it was.
            setDelegate(delegate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt after its activity was recreated has no type, message or listener, as
        // only newInstance sets them, so it is closed instead of shown.
        if (type == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared static listener here means it is not kept after this dialog is
        // destroyed.
        setDelegate(null);
    }

    private static void setDelegate(MessageActionListener delegate){
        MessageActionDialogFragment.delegate = delegate;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Every type other than TEXT uses the non-text array for both owners, and there only index
        // 0 triggers an action.
        final boolean notText = !MessageType.TEXT.equals(type);

        // The value from type.getMessageType() is used as a string resource id for the title.
        builder.setTitle(getString(type.getMessageType()));
        builder.setItems(notText ? R.array.ImageMessageMineLongClick : isSelf ? R.array.TextMessageMineLongClick :
                R.array.TextMessageSomeoneLongClick, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (notText) {
                    if (which == IMAGE_STICKER_ACK_DELETE_ACTION) {
                        delegate.delete(messageDB);
                    }
                } else {
                    // Own text messages map 0, 1 and 2 to copy, edit and delete. Other people's
                    // text messages react only to copy at 0.
                    if (isSelf) {
                        switch (which) {
                            case TEXT_COPY_ACTION:
                                delegate.copy(messageDB);
                                break;
                            case TEXT_EDIT_ACTION:
                                delegate.edit(messageDB);
                                break;
                            case TEXT_DELETE_ACTION:
                                delegate.delete(messageDB);
                                break;
                        }
                    } else if (which == TEXT_COPY_ACTION) {
                        delegate.copy(messageDB);
                    }
                }
            }
        });
        return builder.create();
    }

    public interface MessageActionListener {
        void copy(MessageDB messageDB);
        void edit(MessageDB messageDB);
        void delete(MessageDB messageDB);
    }
}
