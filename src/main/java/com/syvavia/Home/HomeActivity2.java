/*
 * Runs the app's main tabbed home screen. On creation it may launch a tutorial and a
 * user-agreement screen, then builds the toolbar, the tab strip and the pager, and starts watching
 * the Realm database for active group voice calls. Between onStart and onStop it listens on four
 * event buses. An auth state of None sends the user to login, and the Default state hides the
 * content. Both launched screens return under REQ_CHECK_SECURITY, which makes the next onResume
 * run a security check once. A bar above the tabs offers to join or pick an ongoing group call,
 * but only while the first tab is shown.
 */
package com.syvavia.Home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.EventBus.AuthState;
import com.syvavia.EventBus.AuthStateEventBus;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.EventBus.ConnectionStateEventBus;
import com.syvavia.EventBus.NetworkDataChangedEventBus;
import com.syvavia.EventBus.StatusResponderEventBus;
import com.syvavia.Home.adapter.HomeAppTabPageAdapter;
import com.syvavia.Login.TutorialActivity;
import com.syvavia.Login.TutorialPracharathActivity;
import com.syvavia.Login.UserAgreementActivity;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.UserDB;
import com.syvavia.People.ContactsManager;
import com.syvavia.People.PeopleFragment;
import com.syvavia.Receivers.EkoAlarmReceiver;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.RoboSpiceActivity;
import com.syvavia.eko.Activities.WebViewActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.Fragments.SearchContactFragment;
import com.syvavia.eko.Utils.ImageUtils;
import com.syvavia.eko.Utils.NotificationsUtils;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.HomeToolbar;
import com.syvavia.eko.adapter.DialogCallingAdapter;
import com.syvavia.eko.intent.LoginIntent;
import com.syvavia.eko.intent.OpenMoreIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.manager.VoipManager;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;

import io.realm.RealmResults;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Realm access (getRealm) and lifecycle binding (getProvider) come from the parent class. The
 * search fragments call back into this activity through cancelSearch, and tab and page events
 * arrive through the pager listener methods below.
 */
public class HomeActivity2 extends BaseActivity implements RealmProvider, MessageSearchFragment.OnSearchResultDelegate, SearchContactFragment.OnSearchResultDelegate, PagerSlidingTabStrip.OnTabReselectedListener, ViewPager.OnPageChangeListener, RoboSpiceActivity {
    public final static String NAV_PUBLIC_GROUP = "com.syvavia.eko.NAV_PUBLIC_GROUPS";

    /**
     * Shared by both the tutorial and the user-agreement launches, so returning from either one
     * schedules a security check.
     */
    private final static int REQ_CHECK_SECURITY = 1;
    /**
     * Public so that other screens can start notification settings with this code; its result
     * refreshes the notification menu title.
     */
    public final static int REQ_SETTING_NOTIFICATION = 2;

    /**
     * Set in onActivityResult and cleared in onResume, so each returning launch triggers exactly
     * one checkSecurity call.
     */
    private boolean needSecurityCheckOnResume = false;

    private HomeToolbar toolbar;
    private HomeAppTabPageAdapter pagerAdapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;

    private RelativeLayout activityBar;

    private TextView messageData;
    private TextView joinCall;

    /**
     * Stores the selected page index and is written only by setToolBarTitle.
     */
    private int tabPosition;
    /**
     * True while the realm watch in subscribGroupCall sees at least one active group call;
     * checkCalling reads it.
     */
    private boolean hasCall;

    /**
     * Holds the snooze-end alarm that updateNoti sets or cancels.
     */
    private final EkoAlarmReceiver ekoAlarmReceiver = new EkoAlarmReceiver();
    private UserDB userDB;
    /**
     * Seconds value read from the "all" key of the user's notification settings. If the settings
     * are null or fail to parse, the previous value is kept.
     */
    private int timeSnooze;

    /**
     * Callback type for pages that want to know when their tab is selected.
     */
    public static interface OnTabSelectedListener {
        void onTabSelect();
    }

    /**
     * A page implementing this can consume the back press by returning true from onBackPressed,
     * before the activity handles it.
     */
    public static interface OnBackPressedListener {
        boolean onBackPressed();
    }

    /**
     * Callback type for pages that want to handle a reselected tab and report whether they did.
     */
    public static interface OnTabReselectListener {
        boolean onTabReselect();
    }

    /**
     * The tutorial and agreement screens are started before setContentView, so they open on top
     * while the home views are built underneath. prepareView must run before subscribGroupCall,
     * because the call watch uses pager, activityBar and the text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presentTutorial();
        presentUserAgreement();
        setContentView(R.layout.activity_home2);
        prepareView();

        subscribGroupCall();
    }

    /**
     * Delivered on the main thread by AuthStateEventBus while the activity is registered between
     * onStart and onStop.
     */
    public void onEventMainThread(AuthState authState) {
        handleAuthStateChange(authState);
    }

    /**
     * For AuthStateNone it starts login as a new task and clears the existing one. Visibility is
     * still updated afterwards, so content stays visible unless the state is Default.
     */
    private void handleAuthStateChange(AuthState authState) {
        if (authState == AuthState.AuthStateNone) {
            LoginIntent intent = new LoginIntent(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        setVisibilityForAuthState(authState);
    }

    /**
     * AuthStateDefault hides the whole content root, and every other state makes it visible again
     * if it was hidden.
     */
    private void setVisibilityForAuthState(AuthState authState) {
        if (authState == AuthState.AuthStateDefault) {
            View view = findViewById(android.R.id.content);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            View view = findViewById(android.R.id.content);
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The tutorial is shown only to an authenticated user whose stored flag is still false (the
     * default when the key is missing). Its result comes back as REQ_CHECK_SECURITY.
     */
    private void presentTutorial() {
        final boolean didPresentTutorial = this.getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE).getBoolean("com.syvavia.eko.show_tutorial", false);
        final AuthState authState = AppManager.getInstance().getAuthState();
        final boolean isAuthenticated = authState == AuthState.AuthStateAuthenticated;

        if (isAuthenticated && !didPresentTutorial) {
            Intent intent = new Intent(this, TutorialActivity.class);

//ถ้า Flavor = pracharath จะต้อง set new TutorialPracharathActivity();
            if ("pim".equals("pracharath")) {
                intent = new Intent(this, TutorialPracharathActivity.class);

            }
            startActivityForResult(intent, REQ_CHECK_SECURITY);
        }
    }

    /**
     * The agreement URL comes from shared preferences, and a null or empty URL means nothing is
     * shown. If the account or user lookup throws, usersId stays null and is passed on as null.
     */
    private void presentUserAgreement() {
        final String userAgreementUrl = this.getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE).getString("com.syvavia.eko.present_user_agreement", null);
        String usersId = null;
        try {
            usersId = AccountDBGetter.with().first().get().getUser().get_id();
        } catch (Exception e) {

        }
        final Boolean alreadyShowedUserAgrement = UserAgreementActivity.getAlreadyShowedUserAgreementTo(this, usersId, userAgreementUrl).get();

        // Boolean.TRUE.equals treats a null "already showed" answer as not shown, so the agreement
        // opens unless a true value is stored for this user and URL.
        if (!TextUtils.isEmpty(userAgreementUrl) && !Boolean.TRUE.equals(alreadyShowedUserAgrement)) {
            Intent in = new Intent(this, UserAgreementActivity.class);
            in.putExtra("com.syvavia.eko.URL", userAgreementUrl).putExtra("com.syvavia.eko.TITLE", "User Agreement");
            startActivityForResult(in, REQ_CHECK_SECURITY);
        }
    }

    /**
     * Shows the invite prompt only for an authenticated user whose network has no other users. The
     * time it was shown is recorded so that ContactsManager can limit how often it appears.
     */
    private void presentInviteDialog() {
        if ("pimApi16".equals("custom") && ContactsManager.shouldShowInviteDialog()) {
            final AuthState authState = AppManager.getInstance().getAuthState();
            final boolean isAuthenticated = authState == AuthState.AuthStateAuthenticated;
            if (isAuthenticated) {
                boolean shouldPresent = ContactsManager.getNetworkHasNoOtherUsers();
                if (shouldPresent) {
                    ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.ConfirmDialogCallback() {
                        @Override
                        public void run() {
                            if (doConfirm) {
                                final UserDB usersDB = AccountDBGetter.with().first().get().getUser();
                                final boolean didRegister = (usersDB != null && usersDB.get_id() != null);
                                if (didRegister) {
                                    String url = String.format(PeopleFragment.INVITE_URL, usersDB.get_id());
                                    startActivity(
                                            new Intent(HomeActivity2.this, WebViewActivity.class)
                                                    .putExtra("com.syvavia.eko.URL", url)
                                                    .putExtra("com.syvavia.eko.TITLE", getString(R.string.register_for_eko))
                                                    .putExtra("com.syvavia.eko.DONE_URL", PeopleFragment.INVITE_DONE_URL)
                                    );
                                }
                            }
                        }
                    }, getString(R.string.general_invite_modal_blurb), getString(R.string.general_share));
                    dialog.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
                    ContactsManager.tickLastShownInviteDialogTime();
                }
            }
        }
    }

    /**
     * Takes the first NetworkDB row asynchronously and skips invalid or unloaded emissions.
     * first() uses a single valid row and then completes. The subscription is tied to the activity
     * lifecycle, so it ends with the screen.
     */
    private void loadCustomLogo() {
        Observable<NetworkDB> networkDilObservable = getRealm().where(NetworkDB.class).findFirstAsync().asObservable();

        networkDilObservable
                .compose(getProvider().bindToLifecycle())
                .filter(RealmUtil.<NetworkDB>filterValidRealmObject())
                .first()
                .subscribe(new BaseObserver<NetworkDB>() {
                    @Override
                    public void onNext(NetworkDB networkDB) {
                        super.onNext(networkDB);
                        setCustomLogo(networkDB);
                    }
                });
    }

    private void setCustomLogo(NetworkDB networkDB) {
        // One dimension value sizes both the server-side resize request and the square Glide
        // target, so the logo is loaded at wh×wh pixels.
        final int wh = getResources().getDimensionPixelSize(R.dimen.message_count_margin_left);
        // With no network logo, the toolbar keeps the ic_icon drawable that prepareView set.
        if (networkDB.getLogo() != null) {
            Uri uri = ImageUtils.appendResizeUrl(networkDB.getLogo(), wh);
            Glide.with(this).load(uri).into(new
                    SimpleTarget<GlideDrawable>(wh, wh) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            toolbar.setLogo(resource);
                        }
                    });
        }
    }

    /**
     * The default icon is set first and then replaced if loadCustomLogo finds a network logo.
     * setSupportActionBar runs before getSupportActionBar, which would otherwise return no
     * toolbar.
     */
    private void prepareView() {
        toolbar = (HomeToolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.ic_icon);
        loadCustomLogo();
        setSupportActionBar(toolbar);
        toolbar.disableUnderline();
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pagerAdapter = new HomeAppTabPageAdapter(getSupportFragmentManager(), toolbar, this);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // The pager opens on the adapter's default tab, which is also where back presses return.
        pager.setCurrentItem(pagerAdapter.getDefaultTabPosition());
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);
        // An indicator height of 0 removes the underline below the selected tab.
        tabs.setIndicatorHeight(0);
        tabs.setOnTabReselectedListener(this);
        // Page changes are routed through the tab strip to this activity, and onPageSelected
        // updates the call bar.
        tabs.setOnPageChangeListener(this);
        activityBar = (RelativeLayout) findViewById(R.id.activityBar);
        // The call bar takes the network's theme color.
        activityBar.setBackgroundColor(CustomNetworkValues.ThemeColor());
        messageData = (TextView) findViewById(R.id.dataMsg);
        joinCall = (TextView) findViewById(R.id.joinCall);
    }

    /**
     * Despite the name, this sets no title. It records the position and re-applies the long-click
     * override to the search item, whose view may have been rebuilt.
     */
    public void setToolBarTitle(int position) {
        this.tabPosition = position;
        disableMenuItemLongClick(R.id.action_search);
    }

    /**
     * Re-tints the toolbar icons and then reloads the network logo, because re-tinting can replace
     * the logo drawable.
     */
    public void colorizeIcons() {
        toolbar.colorizeIcons();
        loadCustomLogo();
    }

    /**
     * If forms is a real tab, the pager finds it by comparing each page title with the
     * forms_tabbar string and scrolls there smoothly; if no title matches, nothing happens. If
     * forms lives under More, the More screen opens keyed by forms_title instead.
     */
    public void moveToFormTab() {
        if (!pagerAdapter.hasFormOnMoreTab()) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CharSequence pageTitle = pagerAdapter.getPageTitle(i);
                if (Objects.equal(getString(R.string.forms_tabbar), pageTitle)) {
                    pager.setCurrentItem(i, true);
                    return;
                }
            }
        } else {
            OpenMoreIntent intent = new OpenMoreIntent(this)
                    .setKey(getString(R.string.forms_title));
            startActivity(intent);
        }
    }

    /**
     * Same lookup as moveToFormTab, but it matches task_tab_menu in both branches.
     */
    public void moveToTaskTab() {
        if (!pagerAdapter.hasTaskOnMoreTab()) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CharSequence pageTitle = pagerAdapter.getPageTitle(i);
                if (Objects.equal(getString(R.string.task_tab_menu), pageTitle)) {
                    pager.setCurrentItem(i, true);
                    return;
                }
            }
        } else {
            OpenMoreIntent intent = new OpenMoreIntent(this)
                    .setKey(getString(R.string.task_tab_menu));
            startActivity(intent);
        }
    }

    /**
     * updateNoti is posted, so it runs after this menu has been attached to the toolbar and can
     * find the notification item.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        updateNoti();

        disableMenuItemLongClick(R.id.action_search);
        disableMenuItemLongClick(R.id.action_noti);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Posted through a Handler so that it runs after the menu item views are laid out. If the view
     * is still missing, nothing changes. The replacement listener returns false, so it does not
     * consume the long press.
     */
    private void disableMenuItemLongClick(final int itemId) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final View v = findViewById(itemId);
                if (v != null) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View v) {
                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Registration happens before the current auth state is applied, so the screen reflects the
     * state even if no new event arrives. The adapter gets the pager again on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ConnectionStateEventBus.getInstance().register(this);
        StatusResponderEventBus.getInstance().register(this);
        AuthStateEventBus.getInstance().register(this);
        handleAuthStateChange(AppManager.getInstance().getAuthState());
        NetworkDataChangedEventBus.getInstance().register(this);
        pagerAdapter.setViewPager(pager);
    }

    /**
     * The result code is ignored, so a canceled tutorial or agreement still triggers the security
     * check. onActivityResult runs before onResume, which then reads the flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CHECK_SECURITY:
                needSecurityCheckOnResume = true;
                break;
            case REQ_SETTING_NOTIFICATION:
                updateNoti();
                break;
        }
    }

    /**
     * The badge listener added here is removed in onPause, so badges update only while the screen
     * is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        pagerAdapter.addOnBadgeChangeListener();
        presentInviteDialog();

        if (needSecurityCheckOnResume) {
            needSecurityCheckOnResume = false;
            Eko.get().checkSecurity();
        }

        updateNoti();
        colorizeIcons();

        // Refreshes the call-selection list if the dialog was built earlier, because call data may
        // have changed while the app was paused.
        if (dialogCallingAdapter != null) {
            dialogCallingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the toolbar's message queue and is skipped when the stopped flag is set. It also
     * does nothing if the notification-setting item is not in the menu.
     */
    private void updateNoti() {
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    final MenuItem menuNoti = toolbar.getMenu().findItem(R.id.action_notification_setting);
                    if (menuNoti != null) {
                        userDB = AccountDBGetter.with().first().get().getUser();
                        if (userDB != null) {
                            try {
                                if (userDB.getNotificationSettings() != null) {
                                    JSONObject jsonObject = new JSONObject(userDB.getNotificationSettings());
                                    // optInt gives 0 when "all" is missing.
                                    timeSnooze = jsonObject.optInt("all");
                                }
                            } catch (JSONException e) {
                                Timber.e(e, "");
                            }
                        }

                        // The remaining snooze time is treated as seconds when the alarm time is
                        // built below.
                        int remainingTime = NotificationsUtils.getRemainingTimeSnooze(timeSnooze);
                        // If the system blocks notifications, the title says so and any alarm is
                        // left as it is.
                        if (!NotificationsUtils.isNotificationEnabled(getApplicationContext())) {
                            menuNoti.setTitle(R.string.notification_blocked);
                        } else if (remainingTime > 0) {
                            ekoAlarmReceiver.cancelAlarm(HomeActivity2.this);
                            Calendar targetCalendar = Calendar.getInstance();
                            targetCalendar.add(Calendar.SECOND, remainingTime);
                            menuNoti.setTitle(R.string.notification_snoozed);
                            ekoAlarmReceiver.setAlarm(HomeActivity2.this.getApplicationContext(), targetCalendar);
                        } else {
                            menuNoti.setTitle(R.string.notifications_setting);
                            ekoAlarmReceiver.cancelAlarm(HomeActivity2.this);
                        }
                        // Re-tints the toolbar's icons. This also reloads the custom logo.
                        colorizeIcons();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the message-search fragment was found and removed. The keyboard is
     * hidden at the same time. onBackPressed uses the result to decide whether the press was
     * handled.
     */
    private boolean hideSearchFragment() {
        boolean ret = false;
        if (getSupportFragmentManager() != null) {
            final FragmentManager fm = getSupportFragmentManager();
            final Fragment searchFragment = fm.findFragmentByTag("com.syvavia.eko.MESSAGE_SEARCH_FRAGMENT");
            if (searchFragment != null) {
                fm.beginTransaction().remove(searchFragment).commit();
                Utilities.hideKeyboard(getCurrentFocus());
                ret = true;
            }
        }

        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pagerAdapter.removeOnBadgeChangeListener();
    }

    /**
     * Mirrors the registrations made in onStart, so no event-bus handler runs while the activity
     * is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ConnectionStateEventBus.getInstance().unregister(this);
        StatusResponderEventBus.getInstance().unregister(this);
        AuthStateEventBus.getInstance().unregister(this);
        NetworkDataChangedEventBus.getInstance().unregister(this);
    }

    public void onEventMainThread(ConnectionState connectionState) {

    }

    /**
     * Only acknowledges the navigation-change event, telling the bus it has been consumed.
     */
    public void onEventMainThread(NetworkDataChangedEventBus.AppNavItemsChangedEvent appNavItemsChangedEvent) {
        NetworkDataChangedEventBus.getInstance().notifyEventConsumed();
    }

    /**
     * Each alert adds an error dialog under the same fragment tag.
     */
    public void onEventMainThread(final StatusResponderEventBus.ShowAlertEvent showAlertEvent) {
        getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(showAlertEvent.alert), "com.syvavia.eko.ERROR_DIALOG").commit();
    }

    public void onEventMainThread(final StatusResponderEventBus.ShowUpgradeEvent showUpgradeEvent) {
        getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(getString(R.string.general_outdated_version_error)), "com.syvavia.eko.ERROR_DIALOG").commit();
    }

    /**
     * Back is handled in this order: the current page, if it implements OnBackPressedListener and
     * returns true; then an open search fragment; then a jump to the default tab. Only when the
     * default tab is already showing does the activity close through super.
     */
    @Override
    public void onBackPressed() {
        // The adapter's instantiateItem supplies the page object at the current position, so it
        // can be checked for OnBackPressedListener.
        final Object pageItem = pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
        if (!(pageItem instanceof OnBackPressedListener) || !((OnBackPressedListener) pageItem).onBackPressed()) {
            if (!hideSearchFragment()) {
                final int defaultTabPosition = pagerAdapter.getDefaultTabPosition();
                if (pager.getCurrentItem() != defaultTabPosition) {
                    pager.setCurrentItem(defaultTabPosition);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void cancelSearch() {
        hideSearchFragment();
    }

    /**
     * Created with RpcService, the RoboSpice service it uses. It is returned through
     * getSpiceManager and handed to the call-selection adapter.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(RpcService.class);

    @NonNull
    @Override
    public SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each page change stores the position and shows or hides the call bar for the new page.
     */
    @Override
    public void onPageSelected(int position) {
        setToolBarTitle(position);
        checkCalling(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * The call bar shows only on page 0 when hasCall is true. For example, with hasCall true and
     * position 2, it is GONE.
     */
    private void checkCalling(int position) {
        activityBar.setVisibility(position == 0 && hasCall ? View.VISIBLE : View.GONE);
    }

    private AlertDialog alertDialog;
    /**
     * Package-visible and kept after the dialog is built, so that onResume can refresh its list.
     */
    DialogCallingAdapter dialogCallingAdapter;

    /**
     * Builds a list of ongoing group calls. Tapping an entry joins that call and closes the
     * dialog, and the close button only dismisses it.
     */
    private void showSelectCallDialog(final RealmResults<VoipCallDB> voipCallDBs) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity2.this);
        dialog.setTitle(getString(R.string.voip_select_to_join_the_call));
        dialog.setCancelable(true);
        dialog.setNegativeButton(getString(R.string.general_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        View view = getLayoutInflater().inflate(R.layout.dialog_oncall_layout, null);
        final ListView dialogListView = (ListView) view.findViewById(R.id.dialoglist);
        dialogCallingAdapter = new DialogCallingAdapter(this, getSpiceManager(), getRealm(), voipCallDBs);
        dialogListView.setAdapter(dialogCallingAdapter);
        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same results the adapter was built from, so the tapped
                // row and the joined call match.
                VoipCallDB voipCallDB = voipCallDBs.get(position);
                VoipManager.joinGroupCall(voipCallDB.get_id(), voipCallDB.getMode());
                // alertDialog is assigned by create() before the dialog is shown, so it is set by
                // the time any item can be tapped.
                alertDialog.dismiss();
            }
        });

        dialog.setView(view);

        alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Watches every group-type call asynchronously for the activity's lifetime and narrows each
     * update to the active calls. hasCall and the bar visibility are updated on every update, even
     * an empty one. The text and button change only when at least one active call exists.
     */
    public void subscribGroupCall() {
        getRealm().where(VoipCallDB.class).equalTo("type", "group").findAllAsync().asObservable()
                .filter(RealmUtil.<RealmResults<VoipCallDB>>filterValidRealmResults())
                .compose(getProvider().<RealmResults<VoipCallDB>>bindToLifecycle())
                .map(new Func1<RealmResults<VoipCallDB>, RealmResults<VoipCallDB>>() {
                    @Override
                    public RealmResults<VoipCallDB> call(RealmResults<VoipCallDB> voipCallDBs) {
                        // Runs on every change to the group-call query, so hasCall follows the
                        // active set. When the last active call ends, hasCall becomes false and
                        // the bar hides, even though the later not-empty filter stops that update.
                        RealmResults<VoipCallDB> voipCallDBRealmResults = voipCallDBs.where().equalTo("isActive", true).findAll();
                        hasCall = !voipCallDBRealmResults.isEmpty();
                        checkCalling(pager.getCurrentItem());
                        return voipCallDBRealmResults;
                    }
                })
                .filter(RealmUtil.<RealmResults<VoipCallDB>>filterNotEmptyRealmResults())
                .subscribe(new BaseObserver<RealmResults<VoipCallDB>>() {
                    @Override
                    public void onNext(final RealmResults<VoipCallDB> voipCallDBs) {
                        Timber.d("voipCallDBs id : %s, name : %s, size : %s", voipCallDBs.first().get_id(), voipCallDBs.first().getName(), voipCallDBs.size());
                        // With several active calls, the bar shows their count and "Select" opens
                        // the picker. For example, 3 active calls give the count message with 3
                        // and a picker of three rows.
                        if (voipCallDBs.size() > 1) {

                            messageData.setText(getString(R.string.voip_on_going_call_number, voipCallDBs.size()));
                            joinCall.setText(getString(R.string.general_select));
                            joinCall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSelectCallDialog(voipCallDBs);
                                }
                            });
                        } else {
                            // With exactly one call, the bar shows its group's name, or blank if
                            // no group row matches the call's gid, and "Join" joins that call
                            // directly.
                            final VoipCallDB voipCallDB = voipCallDBs.first();

                            GroupDB voipGroupDB = GroupDBGetter.with()._idEqualTo(voipCallDB.getGid()).get();

                            messageData.setText(voipGroupDB != null ? voipGroupDB.getName() : "");
                            joinCall.setText(getString(R.string.general_join));
                            joinCall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VoipManager.joinGroupCall(voipCallDB.get_id(), voipCallDB.getMode());
                                }
                            });
                        }

                    }

                });
    }
}
