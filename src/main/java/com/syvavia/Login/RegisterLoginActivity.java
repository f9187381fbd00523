/*
 * Runs a single login and sign-up screen as a small state machine, with the current step held in
 * registerState. Click handlers, back presses and lifecycle callbacks change the step and then
 * call setViewVisibility, which shows that step's fields, clears the transient inputs and resets
 * the primary button. The primary button goes through handleButtonClick: it validates the current
 * step, then either advances locally or starts an AccountManager request, with a spinner shown
 * until the callback answers. A pending verification id and the typed email are written to shared
 * preferences in onSaveInstanceState and read back in onResume, so the verification step survives
 * the activity being recreated. A non-empty domain resource pins the screen to login.
 */
package com.syvavia.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.syvavia.App.AccountManager;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.ResizeAnimation;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.ResizeListenerScrollView;
import com.syvavia.register.SmeRegisterActivity;

import timber.log.Timber;

public class RegisterLoginActivity extends BaseActivity {
    private static final String SCREEN_LABEL = "Login";
    private static final String TAG = "LOGIN_ACTIVITY";
    /**
     * These strings serve as shared-preferences keys. onSaveInstanceState writes the pending
     * verification id and email under them, and onResume reads and removes them.
     */
    public static final String BUNDLE_EXTRA_ZYGOTE_INTENT_ID = "com.syvavia.eko.ZYGOTE_INTENT_ID";
    public static final String BUNDLE_EXTRA_EMAIL = "com.syvavia.eko.REGISTER_EMAIL";

    /**
     * Set from the domain string resource in onCreate. A non-empty value forces the LOGIN step,
     * hides the toggle and the forgot-password link, and is passed with every login request.
     */
    private String domain = null;

    // State/ View

    private class RegisterState {
        /**
         * Step values for registerState. Sign-up runs SIGNUP_EMAIL, then SIGNUP_NAME_PASSWORD,
         * then SIGNUP_VERIFY, and the back button and the toggle walk that chain in reverse.
         */
        public static final int SELECT = 0;
        public static final int SIGNUP_EMAIL = 1;
        public static final int SIGNUP_NAME_PASSWORD = 2;
        public static final int SIGNUP_VERIFY = 3;
        public static final int LOGIN = 4;
        public static final int FORGOT_PASS = 5;
    }

    /**
     * onCreate overwrites this with LOGIN when sign-up is not allowed. onResume may later
     * overwrite it with SIGNUP_VERIFY or LOGIN.
     */
    private int registerState = RegisterState.SELECT;
    /**
     * Received from a register response that needs verification, and sent with verifyCode and
     * resendCode. It stays null until then unless onResume restores it.
     */
    private String zygoteIntentId;
    /**
     * Holds the last non-empty email text, copied by setViewVisibility. registerAccount sends this
     * value because the email field is hidden during the name and password step.
     */
    private String savedEmail;
    /**
     * Set once verification, a registration that skips verification, or a login succeeds. After
     * that, onSaveInstanceState deletes the pending keys instead of writing them.
     */
    private boolean verifySuccess;
    /**
     * Comes from the register response. It picks the wording of the verification prompt and
     * decides whether the resend link appears.
     */
    private boolean inNetwork;
    /**
     * Makes the logo shrink play at most once per activity instance, on the first keyboard-sized
     * height drop.
     */
    private boolean animated = false;
    /**
     * Only chooses the eye icon. Whether the password is masked is decided from the field's
     * current transformation method.
     */
    private boolean showingPassword = false;

    // View
    private TextView emailText;
    private EditText email;
    private TextView verifCodeText;
    private View verifCodeContainer;
    private EditText verificationCode;
    private View firstNameText;
    private EditText firstName;
    private View lastNameText;
    private EditText lastName;
    private View passwordText;
    private EditText password;
    private Button primaryActionButton;
    private ProgressBar progressBar;
    private TextView loginSignupToggle;
    private ImageView showPassword;
    private View forgotPassword;
    private TextView resendCode;
    private View primaryActionButtonContainer;
    private View selectContainer;

    /**
     * The verification field accepts at most this many characters. Validation only checks that the
     * field is not empty, so shorter codes are still sent.
     */
    private static final int VERIF_CODE_LENGTH = 4;

    @Override protected int getActivityLayoutRes() {
        return R.layout.activity_register_login;
    }
    /**
     * Filled by RegisterLoginActivity$$ViewBinder rather than findViewById. Its visibility is set
     * at the end of onCreate.
     */
    @Bind(R.id.powered_by_eko_view) View poweredByEkoView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without sign-up the select step is skipped, and the screen opens on the login form.
        if (!CustomNetworkValues.allowSignup()) {
            registerState = RegisterState.LOGIN;
        } else {
            registerState = RegisterState.SELECT;
        }

         // Register State + View
        emailText = (TextView) findViewById(R.id.emailText);
        firstNameText = findViewById(R.id.firstNameText);
        lastNameText = findViewById(R.id.lastNameText);
        passwordText = findViewById(R.id.passwordText);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);

        loginSignupToggle = (TextView) findViewById(R.id.loginSignupToggle);
        loginSignupToggle.setTextColor(CustomNetworkValues.ActionColor());
        // When registration is routed to the web, the toggle opens the web register screen instead
        // of stepping the local state.
        loginSignupToggle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!CustomNetworkValues.routeToWebViewRegister()) {
                    loginSignupToggleClicked();
                } else {
                    routeToRegister();
                }
            }
        });

        verificationCode = (EditText) findViewById(R.id.verifCode);
        verificationCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(VERIF_CODE_LENGTH)});
        verifCodeText = (TextView) findViewById(R.id.verifCodeText);
        verifCodeContainer = findViewById(R.id.verifCodeContainer);

        showPassword = (ImageView) findViewById(R.id.showPassword);
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                togglePasswordVisibility();
            }
        });

        forgotPassword = findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                forgotPasswordClicked();
            }
        });

        resendCode = (TextView) findViewById(R.id.resendCode);
        resendCode.setTextColor(CustomNetworkValues.ActionColor());
        resendCode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                resendCode();
            }
        });

        primaryActionButton = (Button) findViewById(R.id.button);
        primaryActionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Timber.d("handleButtonClick");
                handleButtonClick();
            }
        });

        View infoButton = findViewById(R.id.infoButton);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Shows the help text for the verification code in the shared error dialog.
                ErrorDialogFragment.newInstance(getString(R.string.register_verif_code_help)).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
            }
        });

        domain = getString(R.string.domain);
        final ImageView logo = (ImageView)findViewById(R.id.logo);
        final ResizeListenerScrollView scrollView = (ResizeListenerScrollView)findViewById(R.id.scrollView);
        scrollView.setOnResizeListener(new ResizeListenerScrollView.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // h and oldh are exactly 0 when first layout
                if (h != 0 && oldh != 0) {
                    // A positive drop in height is treated as the keyboard opening. For example,
                    // oldh 1800 and h 1000 give 800, plus any nav bar height, and the sum is
                    // stored as the keyboard height preference.
                    int diff = oldh - h;
                    if (diff > 0) {
                        diff += getNavBarHeight();
                        SharedPreferences sharedPreferences = getSharedPreferences("Eko.sharedPreferences", MODE_PRIVATE);
                        sharedPreferences.edit().putInt("com.syvavia.eko.keyboard_height", diff).apply();
                        if (!animated) {
                            animated = true;
                            // Shrinks the logo to 30 dp, converted to pixels by Utilities.dp.
                            // Fill-after keeps the smaller size once the 400 ms animation ends.
                            ResizeAnimation scale = new ResizeAnimation(logo, Utilities.dp(30, RegisterLoginActivity.this));
                            scale.setInterpolator(new DecelerateInterpolator());
                            scale.setDuration(400);
                            scale.setFillAfter(true);
                            logo.startAnimation(scale);
                        }
                    }
                }
            }
        });

        // Progress bar shown while a request is running
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        primaryActionButtonContainer = findViewById(R.id.buttonContainer);
        selectContainer = findViewById(R.id.selectContainer);

        Button signupButton = (Button) findViewById(R.id.signupButton);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!CustomNetworkValues.routeToWebViewRegister()) {
                    // Enters the local sign-up flow at its first step, the email.
                    registerState = RegisterState.SIGNUP_EMAIL;
                    setViewVisibility();
                } else {
                    routeToRegister();
                }
            }
        });

        Button loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                registerState = RegisterState.LOGIN;
                setViewVisibility();
            }
        });

        // show if the network config says so
        poweredByEkoView.setVisibility(CustomNetworkValues.isShowPoweredByEko()?View.VISIBLE:View.GONE);

    }

    /**
     * Returns the system navigation bar size in pixels. It returns 0 when the device reports a
     * permanent menu key or a back key, or when getIdentifier finds no matching system dimension
     * and returns 0.
     */
    public int getNavBarHeight() {
        int result = 0;
        boolean hasMenuKey = ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if(!hasMenuKey && !hasBackKey) {
            //The device has a navigation bar
            Resources resources = getApplicationContext().getResources();
            int orientation = getResources().getConfiguration().orientation;
            int resourceId;
            if (isTablet(getApplicationContext())) {
                // In landscape, tablets use the landscape height resource, while phones use
                // navigation_bar_width.
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private boolean isTablet(Context c) {
        // Masking isolates the size bits of screenLayout, so large and xlarge screens count as
        // tablets.
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("Eko.sharedPreferences", MODE_PRIVATE);
        // These keys exist only if an earlier onSaveInstanceState ran before verification
        // succeeded. They are read once and removed, so a later resume does not restore them
        // again.
        if (sharedPreferences.contains(BUNDLE_EXTRA_ZYGOTE_INTENT_ID)){
            zygoteIntentId = sharedPreferences.getString(BUNDLE_EXTRA_ZYGOTE_INTENT_ID, null);
            savedEmail = sharedPreferences.getString(BUNDLE_EXTRA_EMAIL, null);
            sharedPreferences.edit().remove(BUNDLE_EXTRA_ZYGOTE_INTENT_ID).remove(BUNDLE_EXTRA_EMAIL).apply();
            // Only a non-null id reopens the verification step. Otherwise the current step is
            // kept.
            if (zygoteIntentId != null) {
                registerState = RegisterState.SIGNUP_VERIFY;
            }
        }
        // A fixed domain overrides any restored verification step.
        if (!TextUtils.isEmpty(domain)) {
            registerState = RegisterState.LOGIN;
        }

        boolean shouldShowLoginSignupToggle = CustomNetworkValues.allowSignup() && TextUtils.isEmpty(domain);
        loginSignupToggle.setVisibility(shouldShowLoginSignupToggle ? View.VISIBLE : View.GONE);

        setViewVisibility();
    }

    @Override protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("Eko.sharedPreferences", MODE_PRIVATE);
        // After a success the pending keys are dropped. Otherwise the current id and email are
        // written on every save, which is what lets onResume return to the verification step.
        if (verifySuccess) {
            if (sharedPreferences.contains(BUNDLE_EXTRA_ZYGOTE_INTENT_ID)) {
                sharedPreferences.edit().remove(BUNDLE_EXTRA_ZYGOTE_INTENT_ID).remove(BUNDLE_EXTRA_EMAIL).apply();
            }
        } else {
            sharedPreferences.edit().putString(BUNDLE_EXTRA_ZYGOTE_INTENT_ID, zygoteIntentId).putString(BUNDLE_EXTRA_EMAIL, savedEmail).apply();
        }
    }

    /**
     * Inside sign-up the toggle acts as a back step, and otherwise it switches between login and
     * sign-up. SELECT and unknown values keep the state but still refresh the view.
     */
    private void loginSignupToggleClicked() {
        switch (registerState) {
            case RegisterState.FORGOT_PASS:
            case RegisterState.SIGNUP_EMAIL:
                registerState = RegisterState.LOGIN;
                break;
            case RegisterState.SIGNUP_NAME_PASSWORD:
            case RegisterState.LOGIN:
                registerState = RegisterState.SIGNUP_EMAIL;
                break;
            case RegisterState.SIGNUP_VERIFY:
                registerState = RegisterState.SIGNUP_NAME_PASSWORD;
                break;
            default:
                break;
        }
        setViewVisibility();
    }

    private void forgotPasswordClicked() {
        registerState = RegisterState.FORGOT_PASS;
        // The toggle's label is set here and again in setViewVisibility's FORGOT_PASS case, so it
        // reads the same either way.
        loginSignupToggle.setText(R.string.login_sign_up);
        setViewVisibility();
    }
    /**
     * Flips the password between masked and plain single-line text. The caret position is read
     * before the transformation changes and set again afterwards, so the caret stays where it was.
     */
    private void togglePasswordVisibility() {
        showingPassword = !showingPassword;
        if (showingPassword) {
            showPassword.setImageResource(R.drawable.ic_visibility_off_grey600_36dp);
        } else {
            showPassword.setImageResource(R.drawable.ic_visibility_grey600_36dp);
        }
        int index = password.getSelectionEnd();
        if (password.getTransformationMethod() instanceof PasswordTransformationMethod){
            password.setTransformationMethod(new SingleLineTransformationMethod());
        } else {
            password.setTransformationMethod(new PasswordTransformationMethod());
        }
        password.setSelection(index);
    }

    /**
     * Checks only the fields of the current step, setting or clearing each field's error. Every
     * check runs, so all errors show at once. SELECT and unknown states return true.
     */
    private boolean validateInputAndUpdateView() {
        boolean valid = true;
        switch (registerState) {
            case RegisterState.SIGNUP_EMAIL:
            case RegisterState.FORGOT_PASS:
                if (email.getText().toString().length() == 0) {
                    email.setError(getString(R.string.login_invalid_email));
                    valid = false;
                } else {
                    email.setError(null);
                }
                break;
            case RegisterState.SIGNUP_NAME_PASSWORD:
                if (firstName.getText().length() == 0) {
                    firstName.setError(getString(R.string.general_empty_error));
                    valid = false;
                } else {
                    firstName.setError(null);
                }
                if (lastName.getText().length() == 0) {
                    lastName.setError(getString(R.string.general_empty_error));
                    valid = false;
                } else {
                    lastName.setError(null);
                }
                // Sign-up requires at least 6 characters, while the login check below only
                // requires a non-empty password.
                if (password.getText().length() < 6) {
                    password.setError(getString(R.string.login_longer_password));
                    valid = false;
                } else {
                    password.setError(null);
                }
                break;
            case RegisterState.SIGNUP_VERIFY:
                if (verificationCode.getText().length() == 0) {
                    verificationCode.setError(getString(R.string.general_empty_error));
                    valid = false;
                } else {
                    verificationCode.setError(null);
                }
                break;
            case RegisterState.LOGIN:
                if (email.getText().length() == 0) {
                    email.setError(getString(R.string.general_empty_error));
                    valid = false;
                } else {
                    email.setError(null);
                }
                if (password.getText().length() == 0) {
                    password.setError(getString(R.string.general_empty_error));
                    valid = false;
                } else {
                    password.setError(null);
                }
                break;
            default:
                break;
        }
        return valid;
    }

    /**
     * When enabled, restores the step's label, hides the spinner and sets full opacity. When
     * disabled, blanks the label, blocks clicks, shows the progress bar and dims to 0.8 while a
     * request runs.
     */
    private void setButtonEnabled(boolean enabled) {
        if (enabled) {
            switch (registerState) {
                case RegisterState.SIGNUP_EMAIL:
                    primaryActionButton.setText(R.string.login_sign_up);
                    break;
                case RegisterState.SIGNUP_NAME_PASSWORD:
                    primaryActionButton.setText(R.string.login_register);
                    break;
                case RegisterState.SIGNUP_VERIFY:
                    primaryActionButton.setText(R.string.login_verify);
                    break;
                case RegisterState.LOGIN:
                    primaryActionButton.setText(R.string.login_sign_in);
                    break;
                case RegisterState.FORGOT_PASS:
                    primaryActionButton.setText(R.string.general_send);
                    break;
                default:
                    break;
            }
            primaryActionButton .setEnabled(true);
            progressBar.setVisibility(View.GONE);
            primaryActionButton.setAlpha(1.0f);
        } else {
            primaryActionButton.setText("");
            primaryActionButton .setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            primaryActionButton.setAlpha(0.8f);
        }
    }

    /**
     * The single refresh point after each step change: it sets visibility for every field group
     * and sets the labels of the button and the toggle. Password, name and code inputs are cleared
     * on every call, so moving between steps discards them. The email text is kept.
     */
    private void setViewVisibility() {
        boolean showSelect = (registerState == RegisterState.SELECT);
        primaryActionButtonContainer.setVisibility(showSelect ? View.GONE : View.VISIBLE);
        // The toggle is shown only outside SELECT, with no fixed domain and with sign-up allowed.
        loginSignupToggle.setVisibility(!showSelect && TextUtils.isEmpty(domain) && CustomNetworkValues.allowSignup() ? View.VISIBLE : View.GONE);
        selectContainer.setVisibility(showSelect ? View.VISIBLE : View.GONE);

        boolean showEmail = (registerState == RegisterState.LOGIN || registerState == RegisterState.SIGNUP_EMAIL || registerState == RegisterState.FORGOT_PASS);
        boolean showPassword = (registerState == RegisterState.LOGIN || registerState == RegisterState.SIGNUP_NAME_PASSWORD);
        boolean showName = (registerState == RegisterState.SIGNUP_NAME_PASSWORD);
        boolean showVerif = (registerState == RegisterState.SIGNUP_VERIFY);
        boolean showForgotPassword = (registerState == RegisterState.LOGIN && TextUtils.isEmpty(domain));

        emailText.setVisibility(showEmail ? View.VISIBLE : View.GONE);
        email.setVisibility(showEmail ? View.VISIBLE : View.GONE);
        // Copies the email before the step's fields change, so registerAccount still has the
        // address after the email field is hidden. An empty field leaves the earlier value in
        // place.
        String toSave = email.getText().toString();
        if (!toSave.isEmpty()) {
            savedEmail = toSave;
        }
        email.setError(null);

        passwordText.setVisibility(showPassword ? View.VISIBLE : View.GONE);
        password.setVisibility(showPassword ? View.VISIBLE : View.GONE);
        // Clearing is unconditional, so even a refresh that keeps the same step wipes a typed
        // password.
        password.getText().clear();
        password.setError(null);
        this.showPassword.setVisibility(showPassword ? View.VISIBLE : View.GONE);

        firstNameText.setVisibility(showName ? View.VISIBLE : View.GONE);
        firstName.setVisibility(showName ? View.VISIBLE : View.GONE);
        firstName.getText().clear();
        lastNameText.setVisibility(showName ? View.VISIBLE : View.GONE);
        lastName.setVisibility(showName ? View.VISIBLE : View.GONE);
        lastName.getText().clear();

        verifCodeText.setVisibility(showVerif ? View.VISIBLE : View.GONE);
        // inNetwork must already be set for this text to match the register response, which is why
        // registerAccount assigns it before calling here.
        verifCodeText.setText(inNetwork ? R.string.register_verif_code_invited : R.string.register_verif_code_not_invited);
        verifCodeContainer.setVisibility(showVerif ? View.VISIBLE : View.GONE);
        verificationCode.getText().clear();
        resendCode.setVisibility(showVerif && inNetwork ? View.VISIBLE : View.GONE);

        forgotPassword.setVisibility(showForgotPassword ? View.VISIBLE : View.GONE);

        // Focus goes to the first name as the name and password step opens.
        if (registerState == RegisterState.SIGNUP_NAME_PASSWORD) {
            firstName.requestFocus();
        }

        switch (registerState) {
            case RegisterState.SIGNUP_EMAIL:
                primaryActionButton.setText(R.string.login_sign_up);
                loginSignupToggle.setText(R.string.login_sign_up);
                break;
            case RegisterState.SIGNUP_NAME_PASSWORD:
                primaryActionButton.setText(R.string.login_register);
                loginSignupToggle.setText(R.string.register_back);
                break;
            case RegisterState.SIGNUP_VERIFY:
                primaryActionButton.setText(R.string.login_verify);
                loginSignupToggle.setText(R.string.register_back);
                break;
            case RegisterState.LOGIN:
                primaryActionButton.setText(R.string.login_sign_in);
                loginSignupToggle.setText(R.string.login_register);
                break;
            case RegisterState.FORGOT_PASS:
                primaryActionButton.setText(R.string.general_send);
                loginSignupToggle.setText(R.string.login_sign_up);
                break;
            default:
                break;
        }
        // This also hides any spinner. A step change made while a request is running therefore
        // makes the button clickable again.
        setButtonEnabled(true);
    }

    /**
     * The email step only advances locally. No request is sent until the name and password step
     * submits.
     */
    private void handleButtonClick() {
        if (validateInputAndUpdateView()) {
            switch (registerState) {
                case RegisterState.SIGNUP_EMAIL:
                    registerState = RegisterState.SIGNUP_NAME_PASSWORD;
                    setViewVisibility();
                    break;
                case RegisterState.SIGNUP_NAME_PASSWORD:
                    registerAccount();
                    break;
                case RegisterState.SIGNUP_VERIFY:
                    verifyCode();
                    break;
                case RegisterState.LOGIN:
                    loginClicked();
                    break;
                case RegisterState.FORGOT_PASS:
                    sendPasswordReset();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * On failure, the error dialog is shown unless the activity is marked stopped, and the button
     * is re-enabled. On success, the button stays disabled and loginAfterVerifySuccess takes over.
     */
    private void verifyCode() {
        if (validateInputAndUpdateView()) {
            setButtonEnabled(false);
            String verifyString = verificationCode.getText().toString();
            AccountManager.getInstance().verifyCode(zygoteIntentId, verifyString, new CallbackWithError() {
                @Override public void run(boolean success, String error) {

                    if (!success) {
                        if (!stopped) {
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity state has been saved.
                            getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(error),
                                    "com.syvavia.eko.ERROR_DIALOG").commitAllowingStateLoss();
                        }
                        setButtonEnabled(true);
                    } else {
                        Toast.makeText(RegisterLoginActivity.this, getString(R.string.register_verif_success), Toast.LENGTH_SHORT).show();
                        verifySuccess = true;
                        loginAfterVerifySuccess();
                   }
                }
            });
        }
    }

    private void sendPasswordReset() {
        if (validateInputAndUpdateView()) {
            setButtonEnabled(false);
            final String emailString = email.getText().toString();
            AccountManager.getInstance().sendPasswordReset(emailString, new CallbackWithError() {
                @Override public void run(boolean success, String error) {
                    // The button is re-enabled before the outcome is checked, so the form is
                    // usable again after both success and failure.
                    setButtonEnabled(true);
                    if (!success) {
                        if (!stopped) {
                            getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(error),
                                    "com.syvavia.eko.ERROR_DIALOG").commitAllowingStateLoss();
                        }
                    } else {
                        // The success message is formatted with the email that was sent, captured
                        // before the request began.
                        Toast.makeText(RegisterLoginActivity.this, String.format(getString(R.string.register_sending_reset), emailString), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Runs without validation or a spinner. Only the outcome is reported, as an error dialog or a
     * toast.
     */
    private void resendCode() {
        AccountManager.getInstance().resendCode(zygoteIntentId, new CallbackWithError() {
            @Override public void run(boolean success, String error) {
                if (!success) {
                    if (!stopped) {
                        getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(error),
                                "com.syvavia.eko.ERROR_DIALOG").commitAllowingStateLoss();
                    }
                } else {
                    Toast.makeText(RegisterLoginActivity.this, getString(R.string.register_sending_verif_code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses savedEmail from the email step, because the email field is hidden now. A
     * skip-verification response goes straight to loginAfterVerifySuccess with the button left
     * disabled. Otherwise the returned id and flag are stored and the screen moves to
     * SIGNUP_VERIFY.
     */
    private void registerAccount() {
        setButtonEnabled(false);
        AccountManager.getInstance().register(savedEmail, firstName.getText().toString(), lastName.getText().toString(),
                password.getText().toString(), new AccountManager.CallbackWithErrorAndFlagIntentId() {
            @Override public void run(boolean success, String error, boolean skipVerification, boolean inNetwork, String zygoteIntentId) {
                if (!success) {
                    if (!stopped) {
                        getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(error),
                                "com.syvavia.eko.ERROR_DIALOG").commitAllowingStateLoss();
                    }
                    setButtonEnabled(true);
                } else {
                    if (skipVerification) {
                        loginAfterVerifySuccess();
                    } else {
                        setButtonEnabled(true);
                        registerState = RegisterState.SIGNUP_VERIFY;
                        // Both fields are assigned before setViewVisibility, which reads inNetwork
                        // for the prompt and the resend link. onSaveInstanceState also needs the
                        // id to persist the step.
                        RegisterLoginActivity.this.zygoteIntentId = zygoteIntentId;
                        RegisterLoginActivity.this.inNetwork = inNetwork;
                        setViewVisibility();
                    }
                }
            }
        });
    }

    /**
     * Marks the flow as done so no pending keys are saved, then posts a stream disconnect and
     * reconnect onto the main looper.
     */
    private void loginAfterVerifySuccess() {
        verifySuccess = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                AppManager.getInstance().stream.disconnect();
                AppManager.getInstance().stream.connectToServer();
            }
        });
    }

    private void loginClicked() {
        String username = email.getText().toString();
        String password = this.password.getText().toString();
        // The fixed domain, which may be empty, goes to the server together with the credentials.
        login(username, password, domain);
    }

    private void login(String username, String password, String domain) {
        // Only the username and the domain are logged.
        Timber.d("name %s : %s", username, domain);
        setButtonEnabled(false);
        AccountManager.getInstance().loginWithUsernameAndPassword(username, password, domain, new CallbackWithError() {
            @Override public void run(final boolean success, final String error) {
                // The result is handled on the UI thread before any view is touched. On success
                // only verifySuccess is set, and the button stays disabled.
                RegisterLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (!success) {
                            if (!stopped) {
                                getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(error),
                                        "com.syvavia.eko.ERROR_DIALOG").commitAllowingStateLoss();
                            }
                            setButtonEnabled(true);
                        } else {
                            verifySuccess = true;
                        }
                    }
                });
            }
        });
    }

    private void routeToRegister() {
        // Both the register page and its completion URL are built from the configured server host.
        String url = CustomNetworkValues.HTTPServerHost() + "/register";
        String done = CustomNetworkValues.HTTPServerHost() + "/register/done";
        startActivity(new Intent(this, SmeRegisterActivity.class)
                .putExtra("com.syvavia.eko.URL", url)
                .putExtra("com.syvavia.eko.TITLE", getString(R.string.register_for_eko))
                .putExtra("com.syvavia.eko.DONE_URL", done)
                .putExtra("com.syvavia.eko.shouldRouteToLogin", true)
        );
    }

    @Override public void onBackPressed() {
        // With a fixed domain, back leaves the screen directly
        if (!domain.isEmpty()) {
            super.onBackPressed();
        } else {
            // Back walks the sign-up chain in reverse and returns from forgot-password to login.
            switch (registerState) {
                case RegisterState.SIGNUP_EMAIL:
                case RegisterState.LOGIN:
                // The login and email steps return to SELECT only when sign-up is allowed.
                // Otherwise there is no select step, and back leaves the screen.
                if (CustomNetworkValues.allowSignup()) {
                    registerState = RegisterState.SELECT;
                    setViewVisibility();
                } else {
                    super.onBackPressed();
                }
                break;
                case RegisterState.SIGNUP_NAME_PASSWORD:
                    registerState = RegisterState.SIGNUP_EMAIL;
                    setViewVisibility();
                    break;
                case RegisterState.SIGNUP_VERIFY:
                    registerState = RegisterState.SIGNUP_NAME_PASSWORD;
                    setViewVisibility();
                    break;
                case RegisterState.FORGOT_PASS:
                    registerState = RegisterState.LOGIN;
                    setViewVisibility();
                    break;
                default:
                    // From SELECT or any unknown value, back leaves the screen.
                    super.onBackPressed();
                    break;
            }
        }
    }
}
