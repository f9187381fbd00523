package com.syvavia.App;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syvavia.common.service.SpiceManagerLifecycleObserver;
import com.octo.android.robospice.SpiceManager;
import com.trello.navi.component.support.NaviFragment;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.navi.NaviLifecycle;

import io.realm.Realm;

/**
 * Base of the app's support fragments, the counterpart of BaseActivity: optionally inflates and
 * binds a layout, adds menu items on request, and offers the shared Realm, a lifecycle provider
 * and lifecycle-bound spice managers.
 */
public class EkoFragment extends NaviFragment {

    private final FragmentLifecycleProvider provider = NaviLifecycle.createFragmentLifecycleProvider(this);

    /**
     * Returning 0 (or any value not above 0) makes onCreateView inflate nothing, so subclasses
     * that keep this default must build their own view.
     */
    @LayoutRes
    protected int getFragmentLayoutRes() {
        return 0;
    }

    /**
     * Returning true makes the fragment take part in the options menu.
     */
    protected boolean hasOptionMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(hasOptionMenu());
    }

    /**
     * Inflates getFragmentLayoutRes() and binds the annotated views to it, so @Bind fields are set
     * once this returns. The super call reports the view's creation to the lifecycle listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        int layout = getFragmentLayoutRes();
        if (layout > 0) {
            view = inflater.inflate(layout, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    public Realm getRealm() {
        return RealmLogger.getInstance();
    }

    public FragmentLifecycleProvider getProvider() {
        return provider;
    }

    /**
     * Starts the manager with this fragment's context and passes lifecycle events to
     * SpiceManagerLifecycleObserver until the binding ends.
     */
    public <M extends SpiceManager> M initSpiceManager(M manager) {
        manager.start(getContext());
        getProvider().lifecycle()
                .compose(getProvider().bindToLifecycle())
                .subscribe(new SpiceManagerLifecycleObserver(manager));
        return manager;
    }
}
