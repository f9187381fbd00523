/*
 * Fetches every unlock group with its leaderboard over RPC, writes them into Realm in one
 * transaction, and removes cached unlock groups the server no longer returns. loadDataFromNetwork
 * blocks on the RPC stream, then upserts each group and its group board, collecting the group ids
 * so the delete query keeps only those rows. The String it returns is just the cache key; the data
 * itself is read from Realm.
 */
package com.syvavia.unlock.request;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.UnlockBoard;
import com.syvavia.Models.UnlockBoardType;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.eko.Utils.RealmUtil;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.SpiceRequest;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoverRequest extends SpiceRequest<String> implements Cacheable {

    public DiscoverRequest() {
        super(String.class);
    }

    @Override
    public String getCacheKey() {
        return "discover";
    }

    @Override
    public long getCacheDurationInMillis() {
        // A one-minute lifetime, with dirty cache refused, means stale cached results are not
        // reused after a minute and the network path runs again.
        return DurationInMillis.ONE_MINUTE;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // toBlocking().first() holds the calling thread until the first array is emitted, so the
        // transaction below always sees the full server response.
        final JSONArray groups = RxJsonStream.get().rpc("group.getAllUnlock")
                .map(ModelFilters.RESULT_1_TO_JSONARRAY)
                .toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // Holds one server id per array index, in order; the delete query below keeps
                // exactly these unlock groups.
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < groups.length(); i++) {
                    final JSONObject group = groups.optJSONObject(i).optJSONObject("group");
                    final JSONArray leaderBoards = groups.optJSONObject(i).optJSONArray("leaderboard");
                    // The group is upserted first so that its stored _id can key the group
                    // leaderboard written on the next line.
                    ids.add(i, Group.createOrUpdate(realm, group).db.get_id());
                    UnlockBoard.createOrUpdate(realm, ids.get(i), UnlockBoardType.GROUP_BOARD.getBoardType(), leaderBoards);
                }

                //Delete unlock groups in cache that are no longer returned from the server
                realm.where(GroupDB.class)
                        .equalTo("groupType", GroupType.Unlock)
                        .not()
                        .in("_id", ids.toArray(new String[ids.size()]))
                        .findAll()
                        .deleteAllFromRealm();
            }
        });

        // Callers get only the key back and read the groups and boards from Realm.
        return getCacheKey();
    }

    public static DiscoverRequest create() {
        return new DiscoverRequest();
    }

}
