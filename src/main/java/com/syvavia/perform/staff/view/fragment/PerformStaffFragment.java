/*
 * Fragment for the staff screen, whose content comes from the staff layout it returns to the base
 * class.
 */
package com.syvavia.perform.staff.view.fragment;

import android.os.Bundle;

import com.syvavia.eko.R;
import com.syvavia.perform.common.view.fragment.PerformBaseFragment;
import com.syvavia.perform.staff.view.PerformStaffView;

public class PerformStaffFragment extends PerformBaseFragment implements PerformStaffView {

    public static PerformStaffFragment newInstance() {
        // The bundle is empty, but setting it means getArguments() returns a bundle instead of
        // null.
        Bundle bundle = new Bundle();

        PerformStaffFragment fragment = new PerformStaffFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected int getFragmentLayoutRes() {
        return R.layout.fragment_perform_staff;
    }
}
