/*
 * Keeps the request running while the stored call stays active, blocking on Realm change
 * notifications instead of polling.
 */
package com.syvavia.voip.request;

import com.syvavia.voip.model.VoipCallDB;

import io.realm.Realm;

import timber.log.Timber;

public class OnChangeVoipCallRequest extends VoipCallRequest {
    protected OnChangeVoipCallRequest(String groupId) {
        super(groupId);
    }

    @Override
    protected void onStartVoipCall(Realm realm, VoipCallDB call) throws Exception {
        int counter = 0;
        while(call.isActive()) {
            Timber.e("voip call time: %s auto refresh: %s", counter++, realm.isAutoRefresh());
            // waitForChange returns false when another thread calls stopWaitForChange, which ends
            // the request even if the call is still active.
            if(!realm.waitForChange()) {
                return;
            }
        }
        Timber.e("voip call end: %s", call);
    }

    public static OnChangeVoipCallRequest create(String groupId) {
        return new OnChangeVoipCallRequest(groupId);
    }
}
