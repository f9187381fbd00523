package com.syvavia.perform.common.presenter;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.view.PerformBaseView;

/**
 * Base of the perform presenters: holds the view it drives (which also gives the Realm and the
 * Uber) and the binder that ends its streams with the view's activity, fragment or window.
 */
public abstract class PerformBasePresenter<V extends PerformBaseView> {

    private final V view;
    private final LifecycleBinder lifecycleBinder;

    public PerformBasePresenter(V view, LifecycleBinder lifecycleBinder) {
        this.view = view;
        this.lifecycleBinder = lifecycleBinder;
    }

    protected V getView() {
        return view;
    }

    protected LifecycleBinder getLifecycleBinder() {
        return lifecycleBinder;
    }
}
