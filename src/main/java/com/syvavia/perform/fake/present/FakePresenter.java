/*
 * Presenter that, once init is called, reads a group id from the view's request data, loads the
 * matching group from Realm asynchronously and shows it on the view. The subscription goes through
 * the lifecycle binder so results stop once the bound lifecycle ends. Nothing is loaded before
 * init.
 */
package com.syvavia.perform.fake.present;

import com.syvavia.Models.GroupDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.presenter.PerformBasePresenter;
import com.syvavia.perform.fake.view.FakeView;
import com.syvavia.realm.GroupDBGetter;

public class FakePresenter extends PerformBasePresenter<FakeView> {
  public FakePresenter(FakeView fakeApi, LifecycleBinder lifecycleLifecycleBinder) {
    super(fakeApi, lifecycleLifecycleBinder);
  }

  public void init() {
    queryGroup();
  }

  private void queryGroup() {
    // The id comes from the intent extra named gid; the view must supply an Uber holding an
    // intent.
    String gid = getView().getUber().getIntent().getStringExtra("gid");
    GroupDBGetter.with()
        ._idEqualTo(gid)
        .getAsync(getView().getRealmInstance())
        .compose(getLifecycleBinder().bindToLifecycle())
        .subscribe(new BaseObserver<GroupDB>() {
          @Override public void onNext(GroupDB groupDB) {
            getView().showGroupDetail(groupDB);
          }
        });
  }
}
