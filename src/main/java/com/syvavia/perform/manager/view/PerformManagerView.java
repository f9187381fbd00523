/*
 * Display contract for the manager screen: receives a group's member list together with its group
 * record.
 */
package com.syvavia.perform.manager.view;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.perform.common.view.PerformBaseView;

import java.util.List;

public interface PerformManagerView extends PerformBaseView {

    void displayEmployeeList(List<GroupUserDB> groupUserDBs, GroupDB groupDB);

}
