/*
 * Adapts the PIN library's configuration so that saving and checking a PIN also run app-side
 * steps. The constructor keeps the library's own saver and validator, then installs the two
 * wrappers in their place. Saving stores the PIN, marks it as set in the PinLock preference and
 * notifies the new-PIN listener. Validation delegates to the default check, reports the outcome to
 * Account.suspend, and notifies the validated listener only on success.
 */
package com.syvavia.crypto;

import android.content.Context;

import com.syvavia.thread_.model.Account;
import com.venmo.android.pin.PinFragmentConfiguration;
import com.venmo.android.pin.PinSaver;
import com.venmo.android.pin.Validator;
import com.venmo.android.pin.util.PinHelper;

public class EkoPinFragmentConfiguration extends PinFragmentConfiguration {

    final PinSaver mPinSaver = new PinSaver() {
        @Override
        public void save(String pin) {
            PinHelper.saveDefaultPin(mContext, pin);
            // Only the presence of this value matters; both PIN activities call isSet on this
            // preference to decide whether a PIN exists.
            PinLock.keyStore(mContext).set("pin_set");

            if (mNewPinListener != null) {
                mNewPinListener.onNewPin(pin);
            }
        }
    };

    final Validator mValidator = new Validator() {
        @Override
        public boolean isValid(String pin) {
            boolean valid = mDefaultValidator.isValid(pin);

            // This runs on every check, passing true only when the PIN was rejected.
            Account.suspend(!valid);

            if (valid && mValidatedListener != null) {
                mValidatedListener.onValidated(pin);
            }

            return valid;
        }
    };

    private final Context mContext;
    private final PinSaver mDefaultPinSaver;
    private final Validator mDefaultValidator;

    public EkoPinFragmentConfiguration(Context context) {
        super(context);

        mContext = context;
        // The defaults must be captured before pinSaver and validator replace them, because
        // mValidator delegates to mDefaultValidator when it is called.
        mDefaultPinSaver = getPinSaver();
        mDefaultValidator = getValidator();

        pinSaver(mPinSaver);
        validator(mValidator);

    }

    public void setOnNewPinCreatedListener(OnNewPinCreatedListener listener) {
        mNewPinListener = listener;
    }

    public void setValidatedListener(OnValidatedListener validatedListener) {
        mValidatedListener = validatedListener;
    }

    public interface OnNewPinCreatedListener {
        void onNewPin(String pin);
    }

    private OnNewPinCreatedListener mNewPinListener;
    private OnValidatedListener mValidatedListener;

    public interface OnValidatedListener {
        void onValidated(String pin);
    }
}
