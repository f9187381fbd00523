/*
 * Wraps four remote calls that fetch the user's ranking or the leader board, each either for a
 * group or global. A non-null groupId only selects which call is made; the call itself receives
 * just params, so any group id must already be inside params. Each stream maps the call's result
 * to JSON with a ModelFilters converter and applies a lifecycle transformer so it stops with its
 * screen.
 */
package com.syvavia.unlock;

import android.support.annotation.Nullable;

import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

/**
 * Manager for handling leader board related information.
 */
public class LeaderboardManager {

    private static final String LEADER_BOARD_GROUP_RPC_CALL = "unlock.getLeaderboardForGroup";
    private static final String LEADER_BOARD_GLOBAL_RPC_CALL = "unlock.getGlobalLeaderboard";
    private static final String MY_GROUP_RANKING_RPC_CALL = "unlock.getMyRankForGroup";
    private static final String MY_GLOBAL_RANKING_RPC_CALL = "unlock.getGlobalRank";

    /**
     * Returns the group or global ranking stream, chosen by whether groupId is null.
     */
    public static Observable<JSONObject> getMyRanking(FragmentLifecycleProvider provider, @Nullable String groupId, Object params) {
        if (groupId != null) {
            return getMyGroupRanking(provider, params);
        } else {
            return getMyGlobalRanking(provider, params);
        }
    }

    private static Observable<JSONObject> getMyGlobalRanking(FragmentLifecycleProvider provider, Object params) {
        // The result is converted with ModelFilters.RESULT_1_TO_JSONOBJECT and bound to the
        // provider's lifecycle.
        return RxJsonStream.get()
            .rpc(MY_GLOBAL_RANKING_RPC_CALL, params)
            .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
            .compose(provider.<JSONObject>bindToLifecycle())
            .asObservable();
    }

    private static Observable<JSONObject> getMyGroupRanking(FragmentLifecycleProvider provider, Object params) {
        return RxJsonStream.get()
            .rpc(MY_GROUP_RANKING_RPC_CALL, params)
            .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
            .compose(provider.<JSONObject>bindToLifecycle())
            .asObservable();
    }

    /**
     * Takes a ready lifecycle transformer rather than a provider and applies it unchanged to the
     * chosen stream.
     */
    public static Observable<JSONArray> getLeaderBoard(LifecycleTransformer<JSONArray> provider, @Nullable String groupId, Object params) {
        if (groupId != null) {
            return getGroupLeaderBoard(provider, params);
        } else {
            return getGlobalLeaderBoard(provider, params);
        }
    }

    private static Observable<JSONArray> getGlobalLeaderBoard(LifecycleTransformer<JSONArray> provider, Object params) {
        // The same chain as the ranking calls, but it converts with RESULT_1_TO_JSONARRAY to yield
        // an array of entries.
        return RxJsonStream.get()
            .rpc(LEADER_BOARD_GLOBAL_RPC_CALL, params)
            .map(ModelFilters.RESULT_1_TO_JSONARRAY)
            .compose(provider)
            .asObservable();
    }

    private static Observable<JSONArray> getGroupLeaderBoard(LifecycleTransformer<JSONArray> provider, Object params) {
        return RxJsonStream.get()
            .rpc(LEADER_BOARD_GROUP_RPC_CALL, params)
            .map(ModelFilters.RESULT_1_TO_JSONARRAY)
            .compose(provider)
            .asObservable();
    }
}
