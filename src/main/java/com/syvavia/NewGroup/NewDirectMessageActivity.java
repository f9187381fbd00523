/*
 * Turns the group chat screen into a one-to-one chat starter. The create button is hidden, and
 * picking a user immediately asks GroupViewController to create a direct chat with that user. A
 * flag allows only one pick to be in flight. If the creation is cancelled, the selection is undone
 * and the flag is cleared so another user can be chosen.
 */
package com.syvavia.NewGroup;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.syvavia.Group.GroupViewController;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

public class NewDirectMessageActivity extends NewGroupChatActivity {

	@Bind(R.id.create)
	View mCreateView;
	private boolean mIsAlreadySelectedUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No create button is needed, because picking a user starts the chat.
		mCreateView.setVisibility(View.GONE);
	}

	@Override
	protected int getGroupType() {
		return GroupType.DirectChat;
	}

	@Override
	protected void selectUser(UserDB user) {
		// Taps are ignored while a pick is in flight. The flag stays set unless creation is
		// cancelled.
		if (!mIsAlreadySelectedUser) {
			mIsAlreadySelectedUser = true;
			super.selectUser(user);
			Realm realm = getRealm();
			List<UserDB> users = Collections.singletonList(user);
			// Creates a direct chat with just the chosen user. The callback receives this
			// activity.
			GroupViewController.createGroup(realm, GroupType.DirectChat, null, users, null, false, new GroupViewController.CallbackWithErrorAndGroupIdCompat(this) {
				@Override
				protected void onCancelCreateGroupCompat() {
					// Undoes the pick by dropping the last selection, then clears the flag so
					// another user can be tapped.
					deleteLastSelected();
					mIsAlreadySelectedUser = false;
				}
			});
		}
	}
}
