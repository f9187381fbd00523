/*
 * Shows the signed-in account's full name with rows for changing the name and the password. Each
 * row is gated by a CustomNetworkValues flag. The activity registers itself as the name dialog's
 * listener, so a confirmed rename re-reads the first AccountDB row and redraws the name.
 */
package com.syvavia.Settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.User;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.realm.AccountDBGetter;

public class AccountActivity extends BaseActivity implements ChangeNameDialogFragment.NameChangedListener {

	private static final String SCREEN_LABEL = "Account";
	private static final String TAG = "Account";

	private TextView name;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.general_my_account);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(toolbar);

		name = (TextView) findViewById(R.id.name);

		findViewById(R.id.nameContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When updates are not allowed, the row stays visible and clickable but a tap does
				// nothing.
				if (CustomNetworkValues.isAllowAccountUpdate())
				showChangeNameDialog();
			}
		});

		View passwordContainer = findViewById(R.id.passwordContainer);
		passwordContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showChangePasswordDialog();
			}
		});

		// The password row is removed from the layout rather than disabled when password updates
		// are not allowed.
		passwordContainer.setVisibility(CustomNetworkValues.isAllowPasswordUpdate()? View.VISIBLE: View.GONE);

		setUser();
	}

	private void setUser() {
		// Only the first stored account is read; with none, the name view keeps whatever text the
		// layout gave it.
		AccountDB accountDB = AccountDBGetter.with().first().get();
		if (accountDB != null){
			name.setText(new User(getRealm(), accountDB.getUser()).fullName());
		}
	}

	private void showChangeNameDialog() {
		ChangeNameDialogFragment changeNameDialogFragment = new ChangeNameDialogFragment();
		// Makes this activity's nameChanged run after the server accepts the new name.
		changeNameDialogFragment.setDelegate(this);
		changeNameDialogFragment.show(getSupportFragmentManager(), "onGroupNameChangeClick");
	}

	private void showChangePasswordDialog() {
		ChangePasswordDialogFragment changePasswordDialogFragment = new ChangePasswordDialogFragment();
		changePasswordDialogFragment.show(getSupportFragmentManager(), "changePwd");
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
			// The home id is the navigation arrow set on the toolbar, so tapping it acts like the
			// back button.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void nameChanged() {
		setUser();
	}
}
