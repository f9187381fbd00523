/*
 * Reacts to phone-state broadcasts by attaching a single call-state listener to the telephony
 * service. When the cellular line starts ringing while an app call is not idle, the listener marks
 * every stored active VoIP call record inactive. The listener field is static and shared by all
 * receiver instances, so registration happens on the first broadcast only and later broadcasts do
 * nothing. Any exception during setup is logged and swallowed.
 */
package com.syvavia.voip_.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.VoipCall;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.state.Call;

import io.realm.Realm;
import io.realm.RealmResults;

import timber.log.Timber;

public class CellularIncomingCall extends BroadcastReceiver {

    /**
     * Held statically so the registered listener outlives this short-lived receiver and is not
     * registered a second time.
     */
    private static PhoneStateListener sPhoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Timber.d("CellularIncomingCall onReceive");
            TelephonyManager  telephonyManager  =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (sPhoneListener == null) {
                EkoPhoneStateListener PhoneListener = new EkoPhoneStateListener();
                // The listener is registered once with TelephonyManager and kept for later broadcasts.
                telephonyManager.listen(PhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                sPhoneListener = PhoneListener;
            }
        }
        catch (Exception e) {
            Timber.e("Phone Receive Error %s", e);
        }
    }

    private class EkoPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber){
            super.onCallStateChanged(state, incomingNumber);
            Timber.d("CellularIncomingCall PhoneListener %s  incoming no: %s", state, incomingNumber);
            // Call.initialize() creates the shared Call if none exists yet, so this check always
            // has a state holder to ask. An idle app call leaves the records untouched.
            if (state == TelephonyManager.CALL_STATE_RINGING && !Call.initialize().isIdleState()) {//phone ringing
                Realm realm = RealmLogger.getRealmInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<VoipCallDB> voipCallDBs = VoipCall.findAllActive(realm);
                        for(VoipCallDB db: voipCallDBs){
                            db.setActive(false);
                        }
                    }
                });
            }
        }
    }
}
