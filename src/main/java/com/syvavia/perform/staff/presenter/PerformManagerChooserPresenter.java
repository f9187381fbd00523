/*
 * Looks up a user record by id asynchronously, using the view's Realm instance, and hands it to
 * the view's showManagerDetail.
 */
package com.syvavia.perform.staff.presenter;

import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.presenter.PerformBasePresenter;
import com.syvavia.perform.staff.view.PerformManagerChooserView;
import com.syvavia.realm.UserDBGetter;

public class PerformManagerChooserPresenter
    extends PerformBasePresenter<PerformManagerChooserView> {

  public PerformManagerChooserPresenter(PerformManagerChooserView view,
      LifecycleBinder lifecycleBinder) {
    super(view, lifecycleBinder);
  }

  public void loadUserAvatar(String userID) {
    // The query is composed with the lifecycle binder's transformer before subscribing, so
    // delivery follows the screen's lifecycle.
    UserDBGetter.with()._idEqualTo(userID)
        .getAsync(getView().getRealmInstance())
        .compose(getLifecycleBinder().bindToLifecycle())
        .subscribe(new BaseObserver<UserDB>() {
          @Override public void onNext(UserDB userDB) {
            super.onNext(userDB);
            getView().showManagerDetail(userDB);
          }
        });
  }
}
