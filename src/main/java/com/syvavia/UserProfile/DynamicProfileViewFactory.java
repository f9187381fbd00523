/*
 * Lazily created singleton that builds profile rows by inflating the profile_data_view layout and
 * filling it with the given label, value, item and edit/select flags.
 */
package com.syvavia.UserProfile;

import android.content.Context;
import android.view.LayoutInflater;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.ProfileDataView;

public class DynamicProfileViewFactory {

  private static DynamicProfileViewFactory _instance;

  public static synchronized DynamicProfileViewFactory getInstance() {
    if (_instance == null) {
      _instance = new DynamicProfileViewFactory();
    }
    return _instance;
  }

  public ProfileDataView createViewWithFieldAndData(Context ctx, String label, String item,
      boolean editable, boolean selectable, String data) {
    LayoutInflater inflater = LayoutInflater.from(ctx);

    // No parent is passed, so the caller must attach the returned view itself.
    ProfileDataView view =
        (ProfileDataView) inflater.inflate(R.layout.profile_data_view, null);

    view.setData(label, data, item, editable, selectable);
    return view;
  }

}
