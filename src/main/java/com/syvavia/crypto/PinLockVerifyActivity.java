/*
 * Puts the app behind PIN entry. If no PIN flag is stored, the activity finishes at once;
 * otherwise it shows the PIN fragment in verification mode, with a configuration that passes the
 * entered PIN back here. On start it loads the first AccountDB record and opens the suspended-user
 * screen when the stored suspension time exceeds the minimum ban time. Back starts GoHomeIntent
 * instead of the default back behaviour.
 */
package com.syvavia.crypto;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.syvavia.suspension.PinLockSuspendedUser;
import com.syvavia.App.Eko;
import com.syvavia.App.SecurityActivity;
import com.syvavia.Models.AccountDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.GoHomeIntent;
import com.syvavia.eko.intent.OpenPinLockSuspendedUserIntent;
import com.syvavia.realm.AccountDBGetter;
import com.f2prateek.rx.preferences.Preference;
import com.venmo.android.pin.PinFragment;
import com.venmo.android.pin.PinListener;

public class PinLockVerifyActivity extends BaseActivity implements
        SecurityActivity, PinListener, EkoPinFragmentConfiguration.OnValidatedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Preference<String> pinSetFlag = PinLock.keyStore(this);
        if (pinSetFlag.isSet()) {
            initView();
        } else {
            finish();
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The query is composed with bindToLifecycle, so its subscription ends with the activity's
        // lifecycle instead of outliving it.
        AccountDBGetter.with().first().getAsync(getRealm())
                .compose(this.<AccountDB>getProvider().bindToLifecycle())
                .subscribe(new BaseObserver<AccountDB>() {
                    @Override
                    public void onNext(AccountDB accountDB) {
                        long suspensionTime = accountDB.getUser().getPinLockSuspensionTime();
                        // The comparison is strict, so a suspension time exactly equal to
                        // MIN_BAN_TIME_IN_MILLIS does not open the suspended screen.
                        if (suspensionTime > PinLockSuspendedUser.MIN_BAN_TIME_IN_MILLIS) {
                            startActivity(new OpenPinLockSuspendedUserIntent(PinLockVerifyActivity.this));
                        }
                    }
                });
    }

    private void initView() {
        setContentView(R.layout.activity_pin_lock_verify);
        ButterKnife.bind(this);

        EkoPinFragmentConfiguration config = new EkoPinFragmentConfiguration(this);
        config.setValidatedListener(this);

        PinFragment pinFragment = PinFragment.newInstanceForVerification(config);

        getFragmentManager().beginTransaction()
                .replace(R.id.pin_lock_verify_layout, pinFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        startActivity(new GoHomeIntent());
    }

    @Override
    public void onPinCreated() {
        //Not used
    }

    @Override
    public void onValidated(String pin) {
        // This receives the PIN from the configuration's validator and stores it app-wide; the
        // no-argument onValidated below is the fragment's own callback and closes the lock screen.
        Eko.get().setPin(pin);
    }

    @Override
    public void onValidated() {
        finish();
    }
}
