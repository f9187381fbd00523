/*
 * A base activity that can inflate a layout chosen by a subclass, bind its views and install the
 * toolbar as the action bar. It maps the Home button to back navigation and keeps a stopped flag.
 * On each start it queries Realm for active call records. When the call state is idle, it passes
 * the first eligible record to the incoming-call handler. A lifecycle provider created with the
 * activity bounds that subscription, and it also feeds lifecycle events to any SpiceManager
 * started through initSpiceManager.
 */
package com.syvavia.eko.Activities;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.Analytics;
import com.syvavia.App.RealmLogger;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.SpiceManagerLifecycleObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.state.Call;
import com.octo.android.robospice.SpiceManager;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.navi.NaviLifecycle;

import io.realm.Realm;
import io.realm.RealmResults;

import rx.functions.Func1;

public class BaseActivity extends EkoNaviAppCompatActivity {

    /**
     * Set to false in onStart and to true in onStop, so it reads true between a stop and the next
     * start. Before the first onStart it holds the default false.
     */
    protected boolean stopped;
    /**
     * Created during field initialization from this activity. Every bindToLifecycle call here uses
     * it, so all of those subscriptions end with this activity's lifecycle.
     */
    private final ActivityLifecycleProvider provider = NaviLifecycle.createActivityLifecycleProvider(this);
    @Nullable @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Subclasses override this to supply a layout. The default 0 fails the layout > 0 check in
     * onCreate, so the base class then inflates nothing and binds nothing.
     */
    @LayoutRes
    protected int getActivityLayoutRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().getTracker(Analytics.TrackerName.APP_TRACKER)
                .enableAutoActivityTracking(true);

        int layout = getActivityLayoutRes();
        if (layout > 0) {
            setContentView(layout);
            // Binding has to come after setContentView, because views are looked up in the
            // inflated hierarchy. The toolbar stays null when the layout has none.
            ButterKnife.bind(this);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                final ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    // Reached only when a toolbar was bound and installed. Subclasses customize it
                    // by overriding setupSupportActionBar.
                    setupSupportActionBar(actionBar);
                }
            }
        }
    }

    /**
     * Setup actionBar (toolbar)
     *
     * @param actionBar
     */
    protected void setupSupportActionBar(@NonNull ActionBar actionBar) {
        // sub class implements
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        switch (item.getItemId()) {
            // The home (up) arrow acts like Back and reports true. Every other item returns the
            // superclass result.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // Subscribes again on every start. bindToLifecycle in subscribCall ties each subscription
        // to the lifecycle event that pairs with the one in which it was made.
        subscribCall();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public Realm getRealm() {
        return RealmLogger.getInstance();
    }

    public ActivityLifecycleProvider getProvider() {
        return provider;
    }

    /**
     * Starts the manager with this activity as its context, then routes this activity's lifecycle
     * events to a SpiceManagerLifecycleObserver. That subscription is itself bound to the
     * lifecycle. The same manager is returned so callers can assign it in one expression.
     */
    public <M extends SpiceManager> M initSpiceManager(M manager) {
        manager.start(this);
        getProvider().lifecycle()
                .compose(getProvider().bindToLifecycle())
                .subscribe(new SpiceManagerLifecycleObserver(manager));
        return manager;
    }

    public void subscribCall() {
        // An async query for records whose isActive is true. Realm emits the results again as they
        // change. Invalid or empty result sets are dropped before the map picks a call to surface.
        getRealm().where(VoipCallDB.class)
                .equalTo("isActive", true)
                .findAllAsync()
                .asObservable()
                .filter(RealmUtil.filterValidRealmResults())
                .filter(RealmUtil.filterNotEmptyRealmResults())
                .compose(getProvider().bindToLifecycle())
                .map(new Func1<RealmResults<VoipCallDB>, VoipCallDB>() {
                    @Override
                    public VoipCallDB call(RealmResults<VoipCallDB> voipCallDBs) {
                        // Returns the first record that passes. A "direct" call needs only an idle
                        // call state and an active record; any other type must also not be
                        // rejected. Example: results [group rejected, direct active] with an idle
                        // state yield the direct record. If the state is not idle, the result is
                        // null.
                        for (VoipCallDB voipCallDB : voipCallDBs) {
                            boolean validate;
                            if ("direct".equals(voipCallDB.getType())) {
                                validate = Call.initialize().isIdleState() && voipCallDB.isActive();
                            } else {
                                validate = Call.initialize().isIdleState() && voipCallDB.isActive() && !voipCallDB.isRejectCall() ;
                            }
                            if (validate) {
                                return voipCallDB;
                            }
                        }
                        // Null when no record qualifies. The following filter drops it, so onNext
                        // never receives null.
                        return null;
                    }
                })
                .filter(RealmUtil.filterNotNullRealmObject())
                .subscribe(new BaseObserver<VoipCallDB>() {
                    @Override
                    public void onNext(VoipCallDB voipCallDB) {
                        // Starts the incoming-call flow using the chosen record's id.
                        Call.initialize().getState().incomingCall(voipCallDB.get_id());

                    }
                });
    }
}
