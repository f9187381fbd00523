/*
 * Presents group users as a list whose length is total, even when fewer are loaded: positions past
 * the loaded entries return the GroupUser.PROXY placeholder.
 */
package com.syvavia.Group.Users;

import com.syvavia.Models.GroupUserDB;
import com.syvavia.common.model.BaseAdapteeCollection;
import com.syvavia.recents.model.GroupUser;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceMembersCollection extends BaseAdapteeCollection<GroupUserDB>
{
    private List<GroupUserDB> groupUserDBs;
    private int total;

    public WorkspaceMembersCollection(List<GroupUserDB> groupUserDBs, int total)
    {
        // Holds its own list, so later changes to the caller's list do not reach it.
        this.groupUserDBs = new ArrayList<>();
        this.groupUserDBs.addAll(groupUserDBs);
        this.total = total;
    }

    @Override
    public int size()
    {
        return total;
    }

    @Override
    public GroupUserDB get(int position)
    {
        // With 20 loaded and a total of 50, size is 50 and get(30) returns the placeholder.
        return position < groupUserDBs.size() ? groupUserDBs.get(position): GroupUser.PROXY;
    }

    public void updateData(List<GroupUserDB> groupUserDBs)
    {
        // Replaces the loaded entries but leaves total unchanged.
        this.groupUserDBs.clear();
        this.groupUserDBs.addAll(groupUserDBs);
    }

    public void updateTotal(int total)
    {
        this.total = total;
    }
}
