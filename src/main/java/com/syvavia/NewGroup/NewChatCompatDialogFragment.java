/*
 * A base dialog for starting a chat. It hides the text field inherited from the editable dialog,
 * so only the message and buttons remain, and labels the positive button "continue". Subclasses
 * supply the rest, since the class is abstract.
 */
package com.syvavia.NewGroup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.syvavia.App.SimpleEditDialogFragment;
import com.syvavia.eko.R;

public abstract class NewChatCompatDialogFragment extends SimpleEditDialogFragment {

	@Bind(R.id.dialog_text_edittext)
	EditText textEditText;

	@Override
	protected void onBuildDialog(@Nullable Bundle savedInstanceState, AlertDialog.Builder builder, LayoutInflater inflater) {
		super.onBuildDialog(savedInstanceState, builder, inflater);
		// Hidden after the parent has built the dialog, because the field is bound by then.
		textEditText.setVisibility(View.GONE);
	}

	@Override
	protected CharSequence getPositiveText() {
		return getString(R.string.general_continue);
	}
}
