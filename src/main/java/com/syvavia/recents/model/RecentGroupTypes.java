/*
 * Filters for the recent-groups list, each tying a key to the GroupType values it covers.
 * fromKeyString maps a key back to its filter. getChatType and getHubType return fixed groupings
 * of these filters.
 */
package com.syvavia.recents.model;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.Models.GroupType;
import com.syvavia.eko.R;

import java.util.Arrays;
import java.util.List;

public enum RecentGroupTypes {
    /**
     * UNKNOWN and SINGLECHATTAB use -1 and 0 as keys rather than string resource ids like the
     * others.
     */
    UNKNOWN(-1, Arrays.asList(GroupType.Undefined)),
    SINGLECHATTAB(0, Arrays.asList(GroupType.Announcement, GroupType.DirectChat, GroupType.GroupChat, GroupType.Unlock)),
    ALL(R.string.general_all, Arrays.asList(GroupType.Private, GroupType.Announcement, GroupType.DirectChat, GroupType.GroupChat, GroupType.Network, GroupType.Unlock, GroupType.Tutorial, GroupType.PublicWorkspace)),
    CHATS(R.string.general_chats, Arrays.asList(GroupType.Announcement, GroupType.DirectChat, GroupType.GroupChat)),
    WORKSPACE(R.string.general_workspaces, Arrays.asList(GroupType.Private, GroupType.Network, GroupType.Tutorial, GroupType.PublicWorkspace)),
    HUB(R.string.general_hubs, Arrays.asList(GroupType.Unlock));


    private final List<Integer> groupTypes;
    private final int key;

    RecentGroupTypes(@StringRes int key, @NonNull List<Integer> groupTypes) {
        this.key = key;
        this.groupTypes = groupTypes;
    }

    /**
     * Linear search over all values that returns the first one whose key matches; a key with no
     * match falls back to UNKNOWN.
     */
    public static RecentGroupTypes fromKeyString(@StringRes int key){
        RecentGroupTypes[] types = RecentGroupTypes.values();
        for (RecentGroupTypes type: types) {
            if (type.key == key) return type;
        }
        return UNKNOWN;
    }

    public List<Integer> getTypeList() {
        // Returns the list built with the constant, shared by every caller; because it comes from
        // Arrays.asList its size is fixed.
        return groupTypes;
    }

    @StringRes
    public int getTypeKey(){
        return this.key;
    }

    public static List<RecentGroupTypes> getChatType(){
        // WORKSPACE and HUB are not part of this grouping.
        return Arrays.asList(UNKNOWN, SINGLECHATTAB, ALL, CHATS);
    }

    public static List<RecentGroupTypes> getHubType(){
        return Arrays.asList(HUB);
    }

}
