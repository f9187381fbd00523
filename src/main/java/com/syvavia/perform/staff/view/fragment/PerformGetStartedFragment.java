/*
 * Shows the get-started screen: once its view exists it creates a presenter with itself as the
 * view, and a tap on the button starts the manager chooser activity.
 */
package com.syvavia.perform.staff.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.syvavia.common.rxlifecycle.FragmentLifecycleBinder;
import com.syvavia.eko.R;
import com.syvavia.perform.common.view.fragment.PerformBaseFragment;
import com.syvavia.perform.staff.presenter.PerformGetStartedPresenter;
import com.syvavia.perform.staff.view.PerformGetStartedView;
import com.syvavia.perform.staff.view.activity.PerformManagerChooserActivity;

public class PerformGetStartedFragment extends PerformBaseFragment implements PerformGetStartedView {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is not kept in a field here; it receives this fragment and a
        // FragmentLifecycleBinder built from getProvider(), after super has set up the view.
        new PerformGetStartedPresenter(PerformGetStartedFragment.this, new FragmentLifecycleBinder(getProvider()));
    }

    @Override protected int getFragmentLayoutRes() {
        return R.layout.fragment_perform_get_started;
    }

    /**
     * Protected access is enough because the generated ViewBinder in the same package calls this
     * method directly.
     */
    @OnClick(R.id.perform_get_started_button) protected void onGetStartedButtonClick() {
        PerformGetStartedFragment.this.startActivity(new Intent(getContext(), PerformManagerChooserActivity.class));
    }

}
