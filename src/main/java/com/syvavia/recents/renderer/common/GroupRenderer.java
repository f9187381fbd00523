package com.syvavia.recents.renderer.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.Message;
import com.syvavia.Models.Thread;
import com.syvavia.Models.ThreadDB;
import com.syvavia.common.renderer.BaseRenderer;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.eko.intent.OpenWorkspaceIntent;

import io.realm.Realm;

/**
 * Base of the recents rows. GroupRendererAdapter hands it the list's Realm before each render;
 * subclasses read the last thread through it and show its name and last message with the helpers
 * here. A tap opens the group: chats and announcements open their general discussion thread
 * (announcements without a compose bar), other groups open the workspace.
 */
public abstract class GroupRenderer extends BaseRenderer<GroupDB> {

    private Realm realm;

    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    protected Realm getRealm() {
        return realm;
    }

    /**
     * Subclasses call this first; the row's tap is hooked once in hookListeners, so nothing is
     * left to do per render.
     */
    @Override
    public void render() {
    }

    @Override
    protected void hookListeners(View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroup(v.getContext(), getContent());
            }
        });
    }

    private void openGroup(Context context, GroupDB groupDB) {
        GroupType type = GroupType.fromApiString(groupDB.getType());
        boolean isAnnouncement = GroupType.ANNOUNCEMENT.equals(type);
        ThreadDB discussion = GroupType.FAST_CHAT_GROUPS.contains(groupDB.getGroupType()) || isAnnouncement
                ? Group.getGeneralDiscussionThread(realm, groupDB.get_id()) : null;
        Intent intent;
        if (discussion != null) {
            OpenThreadIntent threadIntent = new OpenThreadIntent(context).withId(discussion.get_id());
            intent = isAnnouncement ? threadIntent.disableReply() : threadIntent;
        } else {
            intent = new OpenWorkspaceIntent(context, groupDB.get_id());
        }
        context.startActivity(intent);
    }

    /**
     * Name of the thread, the general discussion title for the general discussion, or "" without
     * a thread.
     */
    protected String getThreadName(Thread thread) {
        if (thread == null) {
            return "";
        }
        return thread.isGeneralDiscussionThread()
                ? getContext().getString(R.string.workspace_general_discussion) : thread.db.getName();
    }

    /**
     * Preview of the thread's newest message ("Alice: hello", "Bob sent a sticker"), or "" when
     * there is none.
     */
    protected CharSequence getMessage(Thread thread) {
        Message last = thread != null ? thread.getLastMessage() : null;
        return last != null ? com.syvavia.thread_.model.Message.getPreviewContent(last.db) : "";
    }
}
