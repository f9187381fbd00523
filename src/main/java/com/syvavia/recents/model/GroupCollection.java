/*
 * Presents a Realm query result of groups as a BaseAdapteeCollection. Size and indexed reads go
 * straight to the live results without copying.
 */
package com.syvavia.recents.model;

import com.syvavia.Models.GroupDB;
import com.syvavia.common.model.BaseAdapteeCollection;

import io.realm.RealmResults;

public class GroupCollection extends BaseAdapteeCollection<GroupDB>
{

	private RealmResults<GroupDB> groupDBs;

	public GroupCollection(RealmResults<GroupDB> groupDBs)
	{
		this.groupDBs = groupDBs;
	}

	@Override
	public int size()
	{
		return groupDBs.size();
	}

	@Override
	public GroupDB get(int index)
	{
		return groupDBs.get(index);
	}
}
