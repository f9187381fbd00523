/*
 * Shows a dialog with a text field filled with a message's text and, on confirm, passes the
 * message id and the edited text to a delegate. newInstance shows at most one such dialog per
 * fragment manager, found by its tag. It puts the starting text in the fragment arguments and
 * stores the delegate and message id in static fields that every instance shares. onDestroy clears
 * the delegate, and onCreate closes any dialog that finds it unset. Confirm and cancel both hide
 * the keyboard and dismiss.
 */
package com.syvavia.Thread;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.syvavia.App.EkoDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;

public class MessageEditDialogFragment extends EkoDialogFragment
{

    private static final String FRAG_TAG = "com.syvavia.eko.MESSAGE_EDIT_DIALOG";
    private static final String INTENT_EXTRA_STRING_ENTRY = "com.syvavia.eko.STRING_ENTRY";

    /**
     * Static, so it outlives any one instance and is seen by all of them; newInstance sets it and
     * onDestroy clears it.
     */
    private static MessageEditDelegate delegate;
    private EditText composeBar;
    /**
     * Static message id handed back with the edit; onDestroy does not clear it, so it keeps the
     * last value given to newInstance.
     */
    private static String mid;


    public static void newInstance (FragmentManager fragmentManager, String mid, String entry, MessageEditDelegate delegate)
    {
        // If a dialog with this tag is already present, nothing happens, and the earlier delegate
        // and id stay in place.
        if (fragmentManager.findFragmentByTag(FRAG_TAG) == null)
        {
            MessageEditDialogFragment frag = new MessageEditDialogFragment();
            Bundle args = new Bundle();
            args.putString(INTENT_EXTRA_STRING_ENTRY, entry);
            frag.setArguments(args);
            frag.show(fragmentManager, FRAG_TAG);
            // Setting these after show() still works because show() only queues the dialog; they
            // are read once it is created and when confirm is tapped.
            setDelegate(delegate);
            setMid(mid);
        }

    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt after its activity was recreated has no delegate, since the old one's
        // onDestroy cleared it, so it is closed before it shows instead of taking an edit that
        // would be lost.
        if (delegate == null)
        {
            dismiss();
        }
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy();
        setDelegate(null);
    }

    private static void setDelegate (MessageEditDelegate delegate)
    {
        MessageEditDialogFragment.delegate = delegate;
    }

    private static void setMid (String mid)
    {
        MessageEditDialogFragment.mid = mid;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_message_edit, container, false);

        composeBar = (EditText)rootView.findViewById(R.id.composeBar);
        // The starting text comes from the arguments, which survive fragment recreation, unlike
        // the static fields.
        composeBar.setText(getArguments().getString(INTENT_EXTRA_STRING_ENTRY));
        // Puts the cursor after the last character so typing adds to the end of the text.
        composeBar.setSelection(composeBar.length());

        Button confirm = (Button) rootView.findViewById(R.id.confirmButton);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is static and any instance's onDestroy can clear it, so it is
                // checked again when the button is tapped; with no delegate the edit is dropped
                // but the dialog still closes.
                if (delegate != null) {
                    delegate.messageEdit(mid, composeBar.getText().toString());
                }
                Utilities.hideKeyboard(composeBar);
                dismiss();
            }
        });

        Button cancel = (Button) rootView.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.hideKeyboard(composeBar);
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the soft keyboard to be visible when the dialog window appears, so editing can
        // start at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Receives the id given to newInstance and the field's full text, which may be empty.
     */
    public interface MessageEditDelegate
    {
        void messageEdit (String mid, String editedMessage);
    }


}
