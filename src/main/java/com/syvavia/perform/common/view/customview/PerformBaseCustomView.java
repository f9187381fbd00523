/*
 * LinearLayout base that lets custom views act as a PerformBaseView, supplying an empty Uber and a
 * Realm from the app-wide RealmLogger.
 */
package com.syvavia.perform.common.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syvavia.App.RealmLogger;
import com.syvavia.perform.common.model.Uber;
import com.syvavia.perform.common.view.PerformBaseView;

import io.realm.Realm;

public class PerformBaseCustomView extends LinearLayout implements PerformBaseView {
  public PerformBaseCustomView(Context context) {
    super(context);
  }

  public PerformBaseCustomView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PerformBaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public Uber getUber() {
    // A plain view has no intent or arguments, so the Uber is created without any source data.
    return new Uber();
  }

  @Override public Realm getRealmInstance() {
    return RealmLogger.getInstance();
  }


}
