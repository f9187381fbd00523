/*
 * Pulls the first page of the global unlock leaderboard over RPC and stores it in Realm as a
 * single global board. The request never accepts cached data, so each execution reaches the
 * network. Its String result is only the cache key; readers go to Realm for the board.
 */
package com.syvavia.unlock.request;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UnlockBoard;
import com.syvavia.Models.UnlockBoardType;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.eko.Utils.RealmUtil;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.SpiceRequest;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderBoardRequest extends SpiceRequest<String> implements Cacheable {

    public LeaderBoardRequest() {
        super(String.class);
    }

    @Override
    public String getCacheKey() {
        return "leader_board";
    }


    @Override
    public long getCacheDurationInMillis() {
        // ALWAYS_EXPIRED together with refusing dirty cache means a cached result is never
        // returned for this key.
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // The options object carries skip 0 and limit 5 as the paging arguments of the RPC.
        JSONObject options = new JSONObject(new HashMap(){
            {
                put("skip", 0);
                put("limit", 5);
            }
        });

        // 7*24*3600*1000 is 604,800,000, seven days in milliseconds, which still fits in an int;
        // it is sent as the first argument, ahead of the options.
        Object[] parameter = new Object[]{7*24*3600*1000, options};

        final JSONArray leaderBoards = RxJsonStream.get().rpc("unlock.getGlobalLeaderboard", parameter)
                .map(ModelFilters.RESULT_1_TO_JSONARRAY)
                .toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // Written with no group id, unlike the per-group boards stored by the other
                // requests, and typed as the global board.
                UnlockBoard.createOrUpdate(realm, null,
                        UnlockBoardType.GLOBAL_BOARD.getBoardType(), leaderBoards);
            }
        });

        return getCacheKey();
    }

    public static LeaderBoardRequest create() {
        return new LeaderBoardRequest();
    }



}
