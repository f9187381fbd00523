/*
 * Keeps one cached leaderboard per group, plus a global one, in Realm. Boards are found by gid for
 * "group" boards and by type for everything else. createOrUpdate finds or creates the board, then
 * replaces its ranked user list from a JSON array. Each row is turned into a fresh
 * LeaderboardUserDB whose user is upserted through User.createOrUpdate. The write paths call
 * realm.createObject, so they must run inside a Realm write transaction.
 */
package com.syvavia.Models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvavia.realm.UnlockBoardDBGetter;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class UnlockBoard {
    /**
     * Time spans in milliseconds: DAILY is 24*60*60*1000 = 86400000, and WEEKLY is 7 times that,
     * 604800000. ALL_TIME uses 0 to mean no limit on the span.
     */
    public static final int ALL_TIME = 0;
    public static final int DAILY = 86400000;
    public static final int WEEKLY = 604800000;

    public UnlockBoardDB db;

    public UnlockBoard(UnlockBoardDB boardDB) {
        db = boardDB;
    }

    /**
     * type picks the query. Only the exact string "group" searches by gid. Any other value,
     * including "global", returns the first board typed "global" and ignores gid. A null type
     * throws NullPointerException at the equals call.
     */
    public static UnlockBoardDB findByGid(@NonNull Realm realm, @Nullable final String gid,String type) {
        UnlockBoardDB _db;
        if (type.equals(UnlockBoardType.GROUP_BOARD.getBoardType())) {
            _db = UnlockBoardDBGetter.with()
                    .gidEqualTo(gid)
                    .first()
                    .get(realm);
        }
        else {
            _db = UnlockBoardDBGetter.with()
                    .typeEqualTo(UnlockBoardType.GLOBAL_BOARD.getBoardType())
                    .first()
                    .get(realm);
        }
        return _db;
    }

    /**
     * Same branching as findByGid, but the query result is delivered through an Observable instead
     * of being returned directly.
     */
    public static Observable<UnlockBoardDB> findByGidAsync(Realm realm, @Nullable final String gid,String type) {
        Observable<UnlockBoardDB> observable;
        if (type.equals(UnlockBoardType.GROUP_BOARD.getBoardType())) {
            observable =  UnlockBoardDBGetter.with()
                    .gidEqualTo(gid)
                    .first()
                    .getAsync(realm);
        }
        else {
            observable =  UnlockBoardDBGetter.with()
                    .typeEqualTo(UnlockBoardType.GLOBAL_BOARD.getBoardType())
                    .first()
                    .getAsync(realm);
        }
        return observable;
    }

    /**
     * When no board matches, a new one is created with the given gid and type. The JSON is then
     * applied either way, so the caller always gets a board.
     */
    public static UnlockBoard createOrUpdate(Realm realm, @Nullable final String gid, String type, JSONArray jsonData) {
        UnlockBoardDB db = findByGid(realm, gid, type);
        if (db == null) {
            db = create(realm, gid, type);
        }
        update(realm,db, jsonData);
        return new UnlockBoard(db);
    }

    /**
     * An empty array leaves the existing list untouched. A non-empty one replaces the whole list
     * rather than merging into it. For example, three rows yield a new list of three entries in
     * array order.
     */
    private static void update(Realm realm, UnlockBoardDB db, JSONArray jsonData) {
        if (jsonData.length() != 0) {
            db.setLeaderboardUsers(null);
            RealmList<LeaderboardUserDB> leaderboardUserList = new RealmList<>();
            for (int i =0;i < jsonData.length();i++) {
                JSONObject jsonUser = jsonData.optJSONObject(i);
                LeaderboardUserDB user = createLeaderboardUser(realm, jsonUser);
                leaderboardUserList.add(user);
            }
            db.setLeaderboardUsers(leaderboardUserList);
        }
    }

    private static LeaderboardUserDB createLeaderboardUser(Realm realm, JSONObject json) {
        // A fresh ObjectId is used per row, so every update creates new LeaderboardUserDB objects
        // rather than reusing earlier ones.
        String _id = new ObjectId().toString();
        LeaderboardUserDB user = realm.createObject(LeaderboardUserDB.class, _id);
        // optInt yields 0 when "rank" or "score" is missing or not numeric.
        user.setRank(json.optInt("rank"));
        user.setScore(json.optInt("score"));
        user.setUser(User.createOrUpdate(realm,json.optJSONObject("user")).db);
        return user;
    }

    private static UnlockBoardDB create(Realm realm, @Nullable String gid, String type) {
        String _id = new ObjectId().toString();
        UnlockBoardDB boardDB = realm.createObject(UnlockBoardDB.class, _id);
        boardDB.setGid(gid);
        boardDB.setType(type);
        return boardDB;
    }
}
