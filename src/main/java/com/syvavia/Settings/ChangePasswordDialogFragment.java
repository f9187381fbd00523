/*
 * A dialog for changing the account password with fields for the old password, the new one and a
 * confirmation. A show/hide link flips masking on all three fields. Save validates the input, then
 * calls AccountManager.updatePassword with the new and old passwords while the button shows a busy
 * state. The result is handled on the UI thread: a failure shows the returned error text, and
 * success shows a toast and closes the dialog.
 */
package com.syvavia.Settings;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavia.App.AccountManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.Utilities;

public class ChangePasswordDialogFragment extends EkoDialogFragment {
	private static final String TAG = "PWD_FRAGMENT";
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private Button saveButton;
	private TextView errorText;
	private TextView showAll;
	/**
	 * Drives only the link's label; each field's masking is flipped from its own current state.
	 */
	boolean showingAll = false;

	private ProgressBar progressBar;


	public interface ChangePwdClickedListener {
		public void changePwd(String newPassword,String oldPassword);
	}

	public ChangePasswordDialogFragment() {
		// Required empty public constructor
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View v = inflater.inflate(R.layout.fragment_pwd, container, false);

		oldPassword = (EditText) v.findViewById(R.id.oldPass);
		newPassword = (EditText) v.findViewById(R.id.newPass);
		confirmPassword = (EditText) v.findViewById(R.id.confirmPass);
		errorText = (TextView) v.findViewById(R.id.error);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		showAll = (TextView) v.findViewById(R.id.showAll);
		// The show link is tinted with the configured action color rather than a layout color.
		showAll.setTextColor(CustomNetworkValues.ActionColor());

		saveButton = (Button) v.findViewById(R.id.saveButton);
		Button cancelButton = (Button) v.findViewById(R.id.cancelButton);


		showAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleShow(oldPassword,newPassword,confirmPassword);
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changePassword();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// Starts input at the old-password field, and onViewCreated then raises the keyboard.
		oldPassword.requestFocus();
		return v;
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	/**
	 * Each field is flipped individually, so masked fields become plain text and plain ones become
	 * masked again. Label and fields stay in step only while all fields start in the same state.
	 * For example, from all masked, one tap sets showingAll to true, the label to hide, and every
	 * field to plain text.
	 */
	private void toggleShow(EditText ...editTexts){
		showingAll = !showingAll;
		showAll.setText(showingAll ? R.string.login_hide : R.string.general_show);
		for (EditText editText : editTexts) {
			// The cursor position is saved and restored because swapping the transformation method
			// can move the cursor.
			int cursor = editText.getSelectionEnd();
			if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
				// A single-line transformation is used instead of none, so revealed text stays on
				// one line.
				editText.setTransformationMethod(new SingleLineTransformationMethod());
			} else {
				editText.setTransformationMethod(new PasswordTransformationMethod());
			}
			editText.setSelection(cursor);
		}
	}


	private void changePassword(){
		errorText.setVisibility(View.GONE);

		if (validateInputAndUpdateView()) {

			saveButton.setText("");
			saveButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			saveButton.setAlpha(0.8f);

			// The new password is passed first and the old one second, in the order updatePassword
			// takes them.
			AccountManager.getInstance().updatePassword(newPassword.getText().toString(), oldPassword.getText().toString(), new CallbackWithError() {
				@Override
				public void run(boolean success, final String error) {
					Utilities.runOnUIThread(getActivity(), new Runnable() {
						@Override
						public void run() {
							saveButton.setText(R.string.general_save);
							saveButton.setEnabled(true);
							progressBar.setVisibility(View.GONE);
							saveButton.setAlpha(1f);
							if (!success){
								// The error text is shown exactly as the callback gives it, with
								// no prefix.
								errorText.setText(error);
								errorText.setVisibility(View.VISIBLE);
							}else {
								Utilities.hideKeyboard(oldPassword);
								Toast.makeText(getActivity(), R.string.general_password_update, Toast.LENGTH_SHORT).show();
								dismiss();
							}
						}
					});
				}
			});
		}
	}
	/**
	 * Every field is validated on each call, so all problems appear at once. The old password must
	 * be non-empty. The new password must be non-empty and at least 6 characters. The confirmation
	 * must be non-empty and equal to the new password. For example, "abc12" typed in both the new
	 * and confirm fields fails only the length rule and returns false.
	 */
	private boolean validateInputAndUpdateView() {
		boolean valid = true;

		if (oldPassword.getText().length() ==0) {
			oldPassword.setError(getString(R.string.general_empty_error));
			valid = false;
		} else oldPassword.setError(null);

		if (newPassword.getText().length() == 0) {
			newPassword.setError(getString(R.string.general_empty_error));
			valid = false;
		} else if (newPassword.getText().length() < 6) {
			newPassword.setError(getString(R.string.error_input_least_char));
			valid = false;
		} else newPassword.setError(null);

		if (confirmPassword.getText().length() == 0) {
			confirmPassword.setError(getString(R.string.general_empty_error));
			valid = false;
		} else if (!confirmPassword.getText().toString().equals(newPassword.getText().toString())) {
			confirmPassword.setError(getString(R.string.general_password_do_not_match));
			valid = false;
		} else confirmPassword.setError(null);

		return valid;
	}
}
