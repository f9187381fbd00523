/*
 * A dialog for editing the account user's first and last name, prefilled from the first AccountDB
 * row. Save validates that both fields are filled and, only when a delegate is set, shows a busy
 * button and sends both names through AccountManager.updateUserWithJSON. The result is handled on
 * the UI thread: the button is restored, then either the error is shown or the delegate is
 * notified and the dialog closes. A Realm instance is held from onCreate to onDestroy.
 */
package com.syvavia.Settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.App.AccountManager;
import com.syvavia.App.EkoDialogFragment;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import java.util.HashMap;

public class ChangeNameDialogFragment extends EkoDialogFragment {
	private static final String TAG = "NAME_FRAGMENT";
	private EditText firstName;
	private EditText lastName;
	private Button saveButton;
	private TextView errorText;


	/**
	 * Notified only after the server accepts the change; without it, Save does nothing.
	 */
	private NameChangedListener delegate;

	private ProgressBar progressBar;

	/**
	 * Opened in onCreate and closed in onDestroy, so it lives exactly as long as the fragment.
	 */
	Realm realm;

	public interface NameChangedListener {
		public void nameChanged();
	}

	public ChangeNameDialogFragment() {
		// Required empty public constructor
		super();
	}

	public void setDelegate(NameChangedListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		realm = RealmLogger.getRealmInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View v = inflater.inflate(R.layout.fragment_name_dialog, container, false);

		firstName = (EditText) v.findViewById(R.id.firstName);
		lastName = (EditText) v.findViewById(R.id.lastName);
		errorText = (TextView) v.findViewById(R.id.error);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

		AccountDB accountDB = AccountDBGetter.with().first().get();
		if (accountDB != null) {
			// The account's user is read without a null check; each name is filled in only when
			// non-empty.
			if (!TextUtils.isEmpty(accountDB.getUser().getFirstname())){
				firstName.setText(accountDB.getUser().getFirstname());
				firstName.setSelection(firstName.length());
			}
			if (!TextUtils.isEmpty(accountDB.getUser().getLastname())){
				lastName.setText(accountDB.getUser().getLastname());
			}


			// The buttons are wired only when an account exists; with none, Save and Cancel do
			// nothing.
			saveButton = (Button) v.findViewById(R.id.saveButton);
			Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					changeName();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RealmLogger.closeRealm(realm);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void changeName() {
		errorText.setVisibility(View.GONE);

		if (validateInputAndUpdateView() && delegate != null){
			// Emptying the label and dimming the button lets the progress bar show over it, and
			// disabling it blocks a second request.
			saveButton.setText("");
			saveButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			saveButton.setAlpha(0.8f);

			// Uses an anonymous HashMap subclass with an initializer block; the keys are the field
			// names sent in the update.
			HashMap<String, String> params = new HashMap<String, String>(){{
				put("firstname",firstName.getText().toString());
				put("lastname",lastName.getText().toString());
			}};

			AccountManager.getInstance().updateUserWithJSON(params, new CallbackWithError() {
				@Override
				public void run(boolean success, final String error) {
					// The callback may arrive off the main thread, so all view changes are posted
					// to the UI thread.
					Utilities.runOnUIThread(getActivity(), new Runnable() {
						@Override
						public void run() {
							saveButton.setText(R.string.general_save);
							saveButton.setEnabled(true);
							progressBar.setVisibility(View.GONE);
							saveButton.setAlpha(1f);
							// The server's error text is appended to a fixed prefix, so a null
							// error shows as "Error changing name: null".
							if (!success) {
								errorText.setText("Error changing name: " + error);
								errorText.setVisibility(View.VISIBLE);
							} else {
								Utilities.hideKeyboard(firstName);
								delegate.nameChanged();
								dismiss();

							}
						}
					});
				}
			});
		}
	}

	/**
	 * Both fields are always checked, so every empty field gets its own error at once. Each
	 * non-empty field has its error cleared so an earlier message disappears. Only length zero
	 * fails: a name of "  " passes.
	 */
	private boolean validateInputAndUpdateView() {
		boolean valid = true;
		String firstNameEntry = firstName.getText().toString();
		String lastNameEntry = lastName.getText().toString();

		if (firstNameEntry.length() == 0) {
			valid = false;
			firstName.setError(getString(R.string.general_empty_error));
		} else firstName.setError(null);

		if (lastNameEntry.length() == 0) {
			valid = false;
			lastName.setError(getString(R.string.general_empty_error));
		} else lastName.setError(null);

		return valid;
	}

}
