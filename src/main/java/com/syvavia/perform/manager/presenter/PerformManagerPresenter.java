/*
 * Presenter that loads a group's members and the group record from Realm and hands both together
 * to the view. The two asynchronous queries are joined with combineLatest, so the view's
 * displayEmployeeList runs after each query has produced a value and again each time either one
 * emits. The stream is tied to the view's lifecycle through the binder, and errors are only
 * logged.
 */
package com.syvavia.perform.manager.presenter;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.presenter.PerformBasePresenter;
import com.syvavia.perform.manager.view.PerformManagerView;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.GroupUserDBGetter;

import io.realm.Realm;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class PerformManagerPresenter extends PerformBasePresenter<PerformManagerView> {

    public PerformManagerPresenter(PerformManagerView view, LifecycleBinder lifecycleBinder) {
        super(view, lifecycleBinder);
    }

    /**
     * Must be called after construction; the constructor itself starts no query.
     */
    public void init() {
        queryEmployeeList();
    }

    private void queryEmployeeList() {

        // The Realm instance comes from the view, so both queries run on the view's Realm and
        // depend on its open state.
        Realm realm = getView().getRealmInstance();
        getView().getUber();

        // combineLatest waits for one emission from each source; if either query never emits, the
        // view is never updated.
        Observable.combineLatest(
                GroupUserDBGetter.with()
                        .gidEqualTo("")
                        .sortByIndex()
                        .getAsync(realm),
                GroupDBGetter.with()
                        .groupUserCountGreaterThan(0)
                        ._idEqualTo("")
                        .getAsync(realm),
                new Func2 <List<GroupUserDB>, GroupDB, Object>() {
                    @Override
                    public Boolean call(List<GroupUserDB> groupUserDBs, GroupDB groupDB) {
                        getView().displayEmployeeList(groupUserDBs, groupDB);
                        // The Boolean result only satisfies the declared Object output and is
                        // discarded by the logging subscriber.
                        return true;
                    }
                })
                .compose(getLifecycleBinder().<Object>bindToLifecycle())
                .subscribe(BaseObserver.<Object>logOnError());
    }

}
