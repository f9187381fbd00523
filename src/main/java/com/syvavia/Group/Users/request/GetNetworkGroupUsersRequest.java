/*
 * Fetches one page of a group's members through an RPC call. It writes the total count onto the
 * stored group and upserts each returned member with its absolute list position, then returns the
 * cache key as the result. The requested skip is rounded down to a page boundary, and both the
 * cache key and the stored positions use that boundary. The network call blocks until the first
 * response, and the database writes run inside one transaction.
 */
package com.syvavia.Group.Users.request;

import android.text.format.DateUtils;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.recents.model.GroupUser;
import com.google.common.collect.Maps;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GetNetworkGroupUsersRequest extends BaseSpiceRequest<String> implements Cacheable {
    private final String gid;
    private final int pivot;

    static public final int PAGE_SIZE = 10;

    public GetNetworkGroupUsersRequest(String gid, int skip) {
        super(String.class);
        this.gid = gid;
        // Integer division rounds down to the page start. A skip of 23 gives 23/10 = 2, so the
        // pivot is 20; a skip of 9 gives a pivot of 0.
        this.pivot = PAGE_SIZE * (skip / PAGE_SIZE);
    }

    @Override
    public String getCacheKey() {
        // For gid g and pivot 20 this gives "g_<priority>_range_20_29", so requests for the same
        // page and priority share one entry.
        return String.format("%s_%s_range_%s_%s",
            gid, getPriority(),
            pivot, pivot + PAGE_SIZE - 1);
    }

    @Override
    public long getCacheDurationInMillis() {
        // A cached page is reused only within one second of being stored.
        return 1 * DateUtils.SECOND_IN_MILLIS;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        // Expired entries are not served, so once the second passes the page is loaded again from
        // the network.
        return false;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        final HashMap<String, Object> opt = Maps.newHashMap();
        opt.put("showLastActivity", true);
        opt.put("showLoginStatus", true);
        opt.put("skip", pivot);
        opt.put("limit", PAGE_SIZE);

        // The call blocks the request thread, and an error or an empty stream propagates out of
        // loadDataFromNetwork.
        final JSONObject jsonObject = RxJsonStream.get()
            .rpc("v1/group.getMembers", gid, new JSONObject(opt))
            .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
            .toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                try {
                    // A missing "total" or "data" is logged and swallowed, so the request still
                    // returns its key.
                    final int total = jsonObject.getInt("total");

                    final GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get(realm);
                    groupDB.setGroupUserCount(total);

                    final JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // Positions are absolute: with pivot 20, the fourth entry (i = 3) is
                        // stored at 23. optJSONObject yields null for an entry that is not an
                        // object.
                        GroupUser.createOrUpdate(realm, data.optJSONObject(i), gid, pivot + i);
                    }
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });

        // Callers get only the key and read the members from the database.
        return getCacheKey();
    }

    //region Factories
    public static GetNetworkGroupUsersRequest create(String gid, int skip) {
        return new GetNetworkGroupUsersRequest(gid, skip);
    }
    //endregion
}
