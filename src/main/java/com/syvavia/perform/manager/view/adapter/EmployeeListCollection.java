/*
 * Adapter collection that reports a fixed total row count while holding only the members loaded so
 * far. Indexes beyond the loaded list return the shared proxy item, which the renderer draws as a
 * placeholder; data and total are updated independently.
 */
package com.syvavia.perform.manager.view.adapter;

import com.syvavia.Models.GroupUserDB;
import com.syvavia.common.model.BaseAdapteeCollection;
import com.syvavia.recents.model.GroupUser;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListCollection extends BaseAdapteeCollection<GroupUserDB> {

    private List<GroupUserDB> groupUserDBs = new ArrayList<>();
    private int total;

    public EmployeeListCollection(List<GroupUserDB> groupUserDBs, int total) {
        // Copies the passed items, so later changes to the caller's list do not show here.
        this.groupUserDBs.addAll(groupUserDBs);
        this.total = total;
    }

    @Override
    public int size() {
        return total;
    }

    @Override
    public GroupUserDB get(int index) {
        // Example: with total 10 and 4 loaded members, get(6) returns GroupUser.PROXY, while
        // get(2) returns the third loaded member.
        return index < groupUserDBs.size() ? groupUserDBs.get(index) : GroupUser.PROXY;
    }

    public void updateData(List<GroupUserDB> groupUserDBs) {

        this.groupUserDBs.clear();
        this.groupUserDBs.addAll(groupUserDBs);
    }

    public void updateTotal(int total) {
        this.total = total;
    }
}
