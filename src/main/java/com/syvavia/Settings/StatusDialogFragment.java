package com.syvavia.Settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.syvavia.App.EkoDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;

/**
 * Dialog for editing the user's status text, prefilled from the argument
 * "com.syvavia.eko.current_status". The result goes only to the delegate; nothing is saved here.
 */
public class StatusDialogFragment extends EkoDialogFragment {
	public static final String BUNDLE_EXTRA_CURRENT_STATUS = "com.syvavia.eko.current_status";

	private StatusChangedListener changeDelegate;

	public interface StatusChangedListener {
		void changeStatus(String status);
	}

	public StatusDialogFragment() {
		// Required empty public constructor
		super();
	}

	public void setDelegate(StatusChangedListener delegate) {
		this.changeDelegate = delegate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText status = new EditText(getActivity());
		status.setSingleLine(true);
		if (getArguments() != null) {
			status.setText(getArguments().getString(BUNDLE_EXTRA_CURRENT_STATUS));
		}
		status.setSelection(status.length());

		return new AlertDialog.Builder(getActivity())
				.setView(status)
				.setPositiveButton(R.string.general_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utilities.hideKeyboard(status);
						// Without a delegate, Save only closes the dialog.
						if (changeDelegate != null) {
							changeDelegate.changeStatus(status.getText().toString().trim());
						}
					}
				})
				.setNegativeButton(R.string.action_cancel, null)
				.create();
	}
}
