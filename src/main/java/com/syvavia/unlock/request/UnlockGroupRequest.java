/*
 * Syncs unlock groups from an already fetched JSON array into Realm, with no network call of its
 * own. Inside one transaction it snapshots every non-archived unlock group, then upserts each
 * group and its leaderboard users from the array. Each matched group is removed from the snapshot,
 * and whatever remains is marked archived rather than deleted. It returns true once the
 * transaction call returns.
 */
package com.syvavia.unlock.request;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.LeaderboardUserDB;
import com.syvavia.Models.UnlockBoard;
import com.syvavia.Models.UnlockBoardDB;
import com.syvavia.Models.UnlockBoardType;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.GroupDBGetter;
import com.google.common.base.Optional;
import com.octo.android.robospice.request.SpiceRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnlockGroupRequest extends SpiceRequest<Boolean> {

    /**
     * Each element is read as an object holding a "group" object and a "leaderboard" array.
     */
    private JSONArray jsonArray;

    public UnlockGroupRequest(JSONArray jsonArray) {
        super(Boolean.class);
        this.jsonArray = jsonArray;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                RealmResults<GroupDB> groupDBs = realm.where(GroupDB.class)
                        .equalTo("groupType", GroupType.Unlock)
                        .notEqualTo("isArchived", true)
                        .findAll();

                // Copied into a plain list so that matched groups can be struck off one by one
                // while the query results stay as they are.
                ArrayList<GroupDB> extraGroupDBs = new ArrayList<GroupDB>(groupDBs.size());
                for(int i = 0; i < groupDBs.size(); ++i) {
                    extraGroupDBs.add(groupDBs.get(i));
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject groupObject = jsonArray.optJSONObject(i).optJSONObject("group");
                    // Entries without a group object are skipped, so they cannot keep any cached
                    // group from being archived.
                    if(groupObject != null) {
                        Group.createOrUpdate(realm, groupObject);
                        // The group is read back by its _id after the upsert; only a row that is
                        // found gets its leaderboard written, is unarchived and leaves the archive
                        // list.
                        GroupDB groupDB = GroupDBGetter.with().
                                _idEqualTo(groupObject.optString("_id")).
                                get(realm);

                        if(groupDB!= null) {
                            JSONArray leaderboardArray = jsonArray.optJSONObject(i).optJSONArray("leaderboard");
                            handleLeaderBoardData(realm, leaderboardArray, groupDB.get_id());
                            // Also revives groups archived by an earlier run, which the snapshot
                            // query left out because it only selects non-archived rows.
                            groupDB.setArchived(false);
                            extraGroupDBs.remove(groupDB);
                        }
                    }
                }

                // Every non-archived unlock group that the array did not match is archived here.
                for(GroupDB groupDB : extraGroupDBs) {
                    groupDB.setArchived(true);
                }
            }
        });

        return true;
    }

    /**
     * Writes the group board through UnlockBoard.createOrUpdate, then upserts each entry's "user"
     * object as a LeaderboardUserDB and attaches it to that board; entries without a user object
     * are skipped.
     */
    private void handleLeaderBoardData(Realm realm, JSONArray leaderboardArray, String gid) {
        UnlockBoardDB unlockBoardDB = UnlockBoard.createOrUpdate(realm, gid,
                UnlockBoardType.GROUP_BOARD.getBoardType(), leaderboardArray).db;
        //add new user to leaderboard db
        for (int j = 0; j < leaderboardArray.length(); j++) {
            Optional<JSONObject> userObject = Optional.fromNullable(leaderboardArray.optJSONObject(j).optJSONObject("user"));
            if (userObject.isPresent()) {
                LeaderboardUserDB leaderboardUserDB = realm.createOrUpdateObjectFromJson(LeaderboardUserDB.class, userObject.get());
                unlockBoardDB.addUser(leaderboardUserDB);
            }
        }
    }

    public static UnlockGroupRequest create(JSONArray jsonArray) {
        return new UnlockGroupRequest(jsonArray);
    }
}
