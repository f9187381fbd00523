/*
 * Base for long-running RoboSpice requests that each own one VoIP call for their whole lifetime.
 * loadDataFromNetwork opens a Realm, finds or creates the call row, shows the call notification,
 * then hands control to the subclass's onStartVoipCall, which blocks until the call ends.
 * Afterwards the Realm is closed and the notification cancelled, whatever the outcome. The cache
 * key doubles as the call id.
 */
package com.syvavia.voip.request;

import android.support.annotation.NonNull;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.VoipCall;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip.notification.VoipNotification;
import com.octo.android.robospice.persistence.DurationInMillis;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import timber.log.Timber;

public abstract class VoipCallRequest extends BaseSpiceRequest<Void>
    implements Cacheable {

    private final String cacheKey;

    protected VoipCallRequest(String cacheKey) {
        super(Void.class);
        this.cacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public final long getCacheDurationInMillis() {
        return DurationInMillis.ALWAYS_RETURNED;
    }

    @Override
    public final boolean isAcceptingDirtyCache() {
        return false;
    }

    protected RealmConfiguration getRealmConfig() {
        return RealmLogger.getConfig();
    }

   @Override
    public final Void loadDataFromNetwork() throws Exception {
        Realm realm = null;
        try {
            realm = Realm.getInstance(getRealmConfig());
            VoipCallDB call =   initVoipCall(realm);

            VoipNotification.show(call);

            onStartVoipCall(realm, call);
        } catch (Exception e) {
            // Any failure, including one during setup, marks the call inactive by its id.
            VoipCall.setActiveCall(getVoipCallId(), false);
            Timber.e(e, String.valueOf(e.getMessage()));
        } finally {
            RealmLogger.closeRealm(realm);
            // The id is computed from the string key rather than the call object, because the
            // Realm holding that object is already closed here and initVoipCall may have failed.
            int id = VoipNotification.getId(getVoipCallId());
            VoipNotification.hide(id);
        }
        return null;
    }

    @NonNull
    protected String getVoipCallId() {
        return getCacheKey();
    }

    protected VoipCallDB initVoipCall(Realm realm) throws Exception {
        VoipCallDB voipCallDB = null;
        try {
            String callId = getVoipCallId();
            voipCallDB = realm.where(VoipCallDB.class).equalTo("_id", callId).findFirst();
            if (voipCallDB == null) {
                realm.beginTransaction();
                VoipCallDB call = new VoipCallDB();
                call.set_id(callId);
                call.setCreatedTimestamp(System.currentTimeMillis());
                call.setActive(true);
                call.setGid(callId);
                // Subclasses persist the unmanaged call here. The base hook does nothing, so the
                // re-query below finds a row only if a subclass stored it.
                onCreateVoipCall(realm, call);
                realm.commitTransaction();
                voipCallDB  = realm.where(VoipCallDB.class).equalTo("_id", callId).findFirst();
            }
        } catch (Exception e) {
            // A half-open transaction is cancelled before rethrowing, so the caller's Realm is not
            // left inside a transaction.
            if(realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        }
        return voipCallDB;
    }

    protected void onCreateVoipCall(Realm realm, VoipCallDB unmanagedCall) throws Exception {

    }

    protected abstract void onStartVoipCall(Realm realm, VoipCallDB call) throws Exception;
}
