/*
 * Lets the user add or remove the app PIN. onCreate puts the PIN fragment in creation mode when no
 * PIN flag is stored and in verification mode when one is. Creating a PIN stores it and
 * initialises a new Realm key; verifying clears the flag and the stored PIN. Either path then
 * submits a ChangeRealmEncryptionRequest through a CryptoService SpiceManager. On success the
 * activity finishes; on error a dialog shows the message and finishes the activity once confirmed.
 */
package com.syvavia.crypto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.Eko;
import com.syvavia.crypto.request.ChangeRealmEncryptionRequest;
import com.syvavia.crypto.service.CryptoService;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.RoboSpiceActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.R;
import com.f2prateek.rx.preferences.Preference;
import com.octo.android.robospice.SpiceManager;
import com.venmo.android.pin.PinFragment;
import com.venmo.android.pin.PinListener;

import rx.functions.Action1;

import timber.log.Timber;

public class PinLockSettingActivity extends BaseActivity implements
        RoboSpiceActivity, PinListener, EkoPinFragmentConfiguration.OnNewPinCreatedListener, View.OnTouchListener {
    @Bind(R.id.pin_lock_setting_layout)
    View mPinLockLayout;

    @Bind(R.id.ban_touch_even)
    View mBanTouch;

    private final Eko mApp = Eko.get();
    /**
     * This SpiceManager is bound to CryptoService and handed to RoboSpice.with through
     * getSpiceManager.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(CryptoService.class);
    private boolean mIsPinChanged;


    private final View.OnClickListener mFinishOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock_setting);

        ButterKnife.bind(this);

        EkoPinFragmentConfiguration config = new EkoPinFragmentConfiguration(this);
        config.setOnNewPinCreatedListener(this);

        Preference<String> pinSetFlag = PinLock.keyStore(this);
        // The flag chooses the mode: a stored flag means a PIN exists and must be verified before
        // it is removed, while no flag means a new PIN is created.
        PinFragment pinFragment = pinSetFlag.isSet()
                ? PinFragment.newInstanceForVerification(config)
                : PinFragment.newInstanceForCreation(config);

        getFragmentManager().beginTransaction()
                .replace(R.id.pin_lock_setting_layout, pinFragment)
                .commit();
    }

    @Override
    @NonNull
    public SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    public void changeEncryption(@StringRes int noticed, @Nullable final byte[] realmKey) {
        // The current Realm key is read when the app has one, else null, and goes into the request
        // together with the current PIN and the realmKey argument.
        final byte[] realmEncryptionKey = mApp.hasRealmKey() ? mApp.getRealmKey() : null;

        RoboSpice.with(getSpiceManager())
                .execute(ChangeRealmEncryptionRequest.create(mApp.getPin(), realmEncryptionKey, realmKey))
                .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                PinLockSettingActivity.this.finish();
                mIsPinChanged = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Timber.e(throwable, "onError");
                // The error text is shown in a dialog, and the changed flag is reset to false.
                showDialogConfirm(throwable.getMessage());
                mIsPinChanged = false;
            }
        });
    }

    @Override
    public void onNewPin(String pin) {
        // The PIN is stored before changeEncryption runs, because the request reads it back
        // through mApp.getPin().
        mApp.setPin(pin);

        RealmEncryption.initKey();
        changeEncryption(R.string.pin_added, null);
    }

    @Override
    public void onPinCreated() {
        // From now on mBanTouch consumes all of its touch events, since onTouch returns true.
        mBanTouch.setOnTouchListener(this);
    }

    @Override
    public void onValidated() {
        // The flag is deleted and the PIN cleared before changeEncryption, so the request is built
        // from the cleared PIN.
        PinLock.keyStore(this).delete();
        mApp.setPin(null);
        changeEncryption(R.string.pin_removed, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsPinChanged) {
        }
    }

    private void showDialogConfirm(String message) {
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.ConfirmDialogCallback() {
            @Override
            public void run() {
                // The activity finishes only when the callback's doConfirm is set.
                if (doConfirm) {
                    finish();
                }
            }
        }, message, getString(android.R.string.ok), "");
        // The dialog cannot be cancelled by back or by outside taps, which leaves the OK button as
        // the way out.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
