/*
 * A dialog for renaming a group. It shows the current name taken from its arguments, enables Save
 * only while the text differs from that name, and passes the group id and new text to a delegate.
 * Callers must put the name and id in the arguments under the two bundle keys and set a delegate
 * before Save is pressed, because changeName does nothing without one. Blank or whitespace-only
 * text is refused with an error on the field and is not passed on.
 */
package com.syvavia.Group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.EkoDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;

public class ChangeGroupNameDialogFragment extends EkoDialogFragment implements TextWatcher {

  @Bind(R.id.saveButton) Button saveButton;
  @Bind(R.id.cancelButton) Button cancelButton;
  @Bind(R.id.name) EditText name;

  public static final String BUNDLE_EXTRA_GROUP_NAME = "com.syvavia.eko.groupName";
  public static final String BUNDLE_EXTRA_GROUP_ID = "com.syvavia.eko.groupId";

  private String groupName;
  private String groupId;
  private ChangeGroupNameClickedListener changeDelegate;

  public interface ChangeGroupNameClickedListener {
    void onGroupNameChangeClick(String groupId, String newName);
  }

  public void setDelegate(ChangeGroupNameClickedListener listener) {
    changeDelegate = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A window feature has to be requested before the dialog's content is added, so this runs
    // before anything else in onCreateView.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View v = inflater.inflate(R.layout.fragment_thread_edit_dialog, container, false);
    ButterKnife.bind(this, v);

    groupName = getArguments().getString(BUNDLE_EXTRA_GROUP_NAME);
    groupId = getArguments().getString(BUNDLE_EXTRA_GROUP_ID);

    // The text watcher is attached only after the current name is filled in, so filling it in does
    // not enable Save.
    name.setText(groupName);
    name.setSelection(name.length());
    name.addTextChangedListener(this);

    // Save starts dimmed and disabled, because the field still holds the original name.
    saveButton.setAlpha(0.3f);
    saveButton.setEnabled(false);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CharSequence text = name.getText();
        if (TextUtils.isEmpty(text) || text.toString().trim().isEmpty()) {
          name.setError(getString(R.string.general_empty_error));
        } else {
          changeName();
        }
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Opens the soft keyboard as soon as the dialog appears, so the user can edit straight away.
    getDialog().getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  private void changeName() {
    if (changeDelegate != null) {
      Utilities.hideKeyboard(name);
      String newName = name.getText().toString();
      // The text is passed untrimmed, so " Team " arrives as typed; whitespace-only text never
      // gets here because the Save handler refuses it first.
      changeDelegate.onGroupNameChangeClick(groupId, newName.length() > 0 ? newName : "");
      dismiss();
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override public void afterTextChanged(Editable s) {
    String text = s.toString();

    // With the original name "Sales", typing "Sales2" enables Save and deleting back to "Sales"
    // disables it again. An empty field also differs from the name, so Save is enabled and the
    // click handler then shows the empty-name error.
    if (text.equals(groupName)) {
      saveButton.setAlpha(0.3f);
      saveButton.setEnabled(false);
    } else {
      saveButton.setAlpha(1.0f);
      saveButton.setEnabled(true);
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views after the view is torn down, so they are not used past onDestroyView.
    ButterKnife.unbind(this);
  }
}
