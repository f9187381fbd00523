/*
 * Edits the name of one group. onCreate reads the group id from the intent, loads the current name
 * from Realm and puts it in a compose bar whose button starts disabled. Pressing the bar's button
 * calls sendClicked, which checks that the text is non-empty, sends the new name to the server
 * through GroupViewController.editGroup and clears the bar. On success the local GroupDB row is
 * renamed and the screen closes; on failure an error dialog is shown and the button is enabled
 * again.
 */
package com.syvavia.Group;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.GroupDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.realm.GroupDBGetter;

import io.realm.Realm;

import java.util.HashMap;

public class WorkspaceSettingsActivity extends BaseActivity implements NewComposeView.ComposeBarDelegate{

    private static final String TAG = "WORKSPACE_SETTING_ACTIVITY";
    private static final String SCREEN_LABEL = "WorkspaceSetting";

    @Bind(R.id.composeView)
    NewComposeView composeView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private String groupId;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workspace_setting);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.general_edit_name);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        groupId = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
        // The lookup result is used directly, so the group for this id has to exist locally.
        groupName = GroupDBGetter.with().
                _idEqualTo(groupId).get().getName();

        initComposeView();
    }

    private void initComposeView(){
        composeView.setButtonText(getResources().getString(R.string.workspace_confirm_general));
        composeView.setEdittextText(groupName);
        composeView.setInitialString(groupName);
        composeView.setDelegate(this);
        composeView.setButtonEnable(false);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        Utilities.hideKeyboard(getCurrentFocus());
    }

    private void updateGroupName(final String name){
        // The request body has one field, name, holding the new value.
        HashMap<String, String> params = new HashMap<String, String>() {{
            put("name", name);
        }};
        GroupViewController.editGroup(groupId, params, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                // stopped is checked so that no dialog fragment is shown once the activity has
                // stopped, when a fragment transaction could fail.
                if (!stopped) {
                    ErrorDialogFragment.newInstance(errorMessage)
                            .show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
                }
                // runOnUiThread moves the button change onto the UI thread, whatever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        composeView.setButtonEnable(true);
                    }
                });
            }

            @Override
            public void result(Object jsonel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        composeView.setButtonEnable(true);
                    }
                });
                Toast.makeText(WorkspaceSettingsActivity.this, R.string.general_success_change_group_name, Toast.LENGTH_SHORT).show();
                // The local row is renamed only after the server has accepted the change, inside a
                // Realm transaction because Realm requires one for writes.
                getRealm()
                .executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        GroupDB groupDB = realm.where(GroupDB.class)
                                .equalTo("_id", groupId).findFirst();
                        groupDB.setName(name);
                    }
                });
                Utilities.hideKeyboard(getCurrentFocus());
                // finish closes the screen once the new name is saved locally.
                finish();
            }
        });

    }

    private void saveClicked(){
        if (validateFieldsAndUpdateView()) {
            updateGroupName(composeView.getText());
            // The text is cleared and the button disabled right away, so the same name is not sent
            // twice while the request is pending.
            composeView.clearText();
            composeView.setButtonEnable(false);
        }
    }


    private boolean validateFieldsAndUpdateView(){
        boolean isValidated = true;

        // Only an empty string fails; a single space has length 1 and passes.
        if(composeView.getText().length() == 0)  {
            isValidated = false;
            Toast.makeText(this, getString(R.string.general_empty_error), Toast.LENGTH_SHORT).show();
        }

        return isValidated;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The toolbar's back arrow arrives as android.R.id.home and behaves like the system
            // back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void sendClicked() {
        saveClicked();
    }
}
