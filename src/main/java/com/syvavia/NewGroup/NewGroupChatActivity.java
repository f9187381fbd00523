/*
 * Adapts the new-group screen for starting chats: it hides the group-data container, relabels the
 * create button and uses the chat reachability rule. It picks a direct or group chat from how many
 * people are selected and passes a null name instead of the generated fallback.
 */
package com.syvavia.NewGroup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.GroupType;
import com.syvavia.eko.R;

public class NewGroupChatActivity extends NewGroupActivity {

    /** Butterknife Injected Resources **/
    @Bind(R.id.groupDataContainer)
    View mGroupDataView;
    @Bind(R.id.createText)
    TextView mCreateTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding runs after super.onCreate because the layout is set there.
		ButterKnife.bind(this);

		mGroupDataView.setVisibility(View.GONE);
		mCreateTextView.setText(R.string.general_create_chat);
	}

    @Override
    protected int getGroupType() {
        // One selected person gives DirectChat and two or more give GroupChat; the own user can't
        // be selected, so it is never counted.
        return getSelectedUsers().size() > 1? GroupType.GroupChat: GroupType.DirectChat;
    }

    @Override
    protected String createGroupName() {
        // Returning null skips the base fallback name built from members, and createGroup passes
        // this null on unchanged.
        return null;
    }

    @Override
    protected NewGroupPeopleAdapter.ReachabilityPermission getReachabilityPermission() {
        return NewGroupPeopleAdapter.ReachabilityPermission.Chat;
    }
}
