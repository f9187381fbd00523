package com.syvavia.form.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.User;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Fetches a user missing from the local store (RPC "user.get") and stores it, so form rows can
 * name their sender or recipients on a later bind.
 */
public class UserRequest extends BaseSpiceRequest<Boolean> implements Cacheable {

    private final String uid;

    private UserRequest(String uid) {
        super(Boolean.class);
        this.uid = uid;
    }

    public static UserRequest create(String uid) {
        return new UserRequest(uid);
    }

    /**
     * One key per user: rows binding the same missing user while a fetch runs join that fetch.
     */
    @Override
    public String getCacheKey() {
        return "user.get_" + uid;
    }

    @Override
    public long getCacheDurationInMillis() {
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        final JSONObject user = RxJsonStream.get().rpc("user.get", uid)
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .toBlocking().first();
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                User.createOrUpdate(realm, user);
            }
        });
        return true;
    }
}
