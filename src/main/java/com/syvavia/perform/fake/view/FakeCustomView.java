/*
 * Custom view form of FakeView: when attached to a window it builds a FakePresenter tied to the
 * view's own lifecycle and initializes it. The three constructors only pass through to the base
 * view, and showGroupDetail leaves the group unused.
 */
package com.syvavia.perform.fake.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syvavia.Models.GroupDB;
import com.syvavia.perform.common.ViewLifecycleBinder;
import com.syvavia.perform.common.view.customview.PerformBaseCustomView;
import com.syvavia.perform.fake.present.FakePresenter;

public class FakeCustomView extends PerformBaseCustomView implements FakeView {

    public FakeCustomView(Context context) {
        super(context);
    }

    public FakeCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, so detaching and re-attaching the view creates and
        // initializes a further presenter; ViewLifecycleBinder wraps this view itself, not an
        // activity or fragment provider.
        FakePresenter fakePresenter = new FakePresenter(this, new ViewLifecycleBinder(this));
        fakePresenter.init();
    }

    @Override
    public void showGroupDetail(GroupDB groupDB) {
    }
}
