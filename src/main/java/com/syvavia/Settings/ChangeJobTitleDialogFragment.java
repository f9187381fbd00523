/*
 * A dialog for editing a job title, prefilled from the arguments bundle under
 * BUNDLE_EXTRA_JOB_TITLE. Save hides the keyboard, passes the text to the delegate and closes the
 * dialog; Cancel just closes it. Arguments must be set before the dialog is shown, since they are
 * read without a null check, and a delegate must be set or Save does nothing.
 */
package com.syvavia.Settings;

import android.os.Bundle;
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

public class ChangeJobTitleDialogFragment extends EkoDialogFragment {
	private static final String TAG = "EMAIL_FRAGMENT";
	public static final String BUNDLE_EXTRA_JOB_TITLE = "com.syvavia.eko.job_title";

	private ChangeJobTitleClickedListener changeDelegate;

	private EditText jobTitle;


	public interface ChangeJobTitleClickedListener{
		void changeJobTitle(String newJobTitle);
	}

	public ChangeJobTitleDialogFragment() {
		// Required empty public constructor
		super();
	}
	public void setDelegate(ChangeJobTitleClickedListener delegate) {
		this.changeDelegate = delegate;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before the dialog gets its content view, which is why it comes before
		// inflation.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View v = inflater.inflate(R.layout.fragment_job_title_dialog, container, false);

		jobTitle = (EditText) v.findViewById(R.id.jobTitle);



		jobTitle.setText(getArguments().getString(BUNDLE_EXTRA_JOB_TITLE));
		// Puts the cursor after the prefilled text so typing appends to it.
		jobTitle.setSelection(jobTitle.length());

		Button saveButton = (Button) v.findViewById(R.id.saveButton);
		Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeJobTitle();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		return v;

	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Opens the soft keyboard as soon as the dialog appears.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void changeJobTitle(){
		// Without a delegate, Save neither reports the title nor closes the dialog.
		if (changeDelegate != null){

			Utilities.hideKeyboard(jobTitle);

			String entry = jobTitle.getText().toString();
			// No validation is done, so empty input reaches the delegate as an empty string.
			changeDelegate.changeJobTitle(entry.length() > 0 ? entry : "");
			dismiss();

		}
	};


}
