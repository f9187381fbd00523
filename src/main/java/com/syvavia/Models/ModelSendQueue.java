package com.syvavia.Models;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Models.request.MessageSyncRequest;
import com.syvavia.Models.request.ThreadSyncRequest;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Uploads local message and thread changes. SyncNeeded marks a row as waiting to be sent. Syncing
 * marks it as taken by a sync in progress.
 */
public class ModelSendQueue {

    private static ModelSendQueue _instance;

    /**
     * The first call registers the instance on both event buses and starts a sync straight away.
     */
    public static ModelSendQueue getInstance() {
        if (_instance == null) {
            _instance = new ModelSendQueue();
            SyncEventBus.getInstance().register(_instance);
            SessionConnectedEventBus.getInstance().register(_instance);
            _instance.executeModelSendRequest();
        }
        return _instance;
    }

    /**
     * This returns before the reset commits, because the transaction runs asynchronously.
     */
    public void setupQueue() {

        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(),
                new RealmUtil.BetterTransaction() {
                    @Override public void execute(Realm realm) throws Exception {

                        // Items left in Syncing are put back to SyncNeeded so they are sent again
                        RealmResults<MessageDB> messages = realm.where(MessageDB.class)
                                .equalTo("syncState", Integer.valueOf(SyncState.Syncing))
                                .findAll();
                        for (int i = 0; i < messages.size(); i++) {
                            MessageDB message = messages.get(i);
                            message.setSyncState(SyncState.SyncNeeded);
                        }

                        RealmResults<ThreadDB> threads = realm.where(ThreadDB.class)
                                .equalTo("syncState", Integer.valueOf(SyncState.Syncing))
                                .findAll();
                        for (int i = 0; i < threads.size(); i++) {
                            ThreadDB thread = threads.get(i);
                            thread.setSyncState(SyncState.SyncNeeded);
                        }
                    }
                });
    }

    private void executeModelSendRequest() {
        syncData();
    }

    /**
     * Any Class posted on SyncEventBus triggers a sync. The posted type is ignored.
     */
    public void onEventBackgroundThread(Class aClass) {
        executeModelSendRequest();
    }

    /**
     * A session reconnect triggers a sync so that rows left in SyncNeeded are sent.
     */
    public void onEventBackgroundThread(SessionConnectedEventBus.SessionConnectedEvent event) {
        executeModelSendRequest();
    }

    private void syncData() {
        final SpiceManager spiceManager = Eko.get().getSpiceManager();
        // Rows move from 1 to 2 before the request is made. If a request fails, setupQueue
        // moves them back to 1.
        Observable<String> messageObservable =
                MessageDBGetter.with()
                        .syncStateEqualTo(SyncState.SyncNeeded)
                        .edit().setSyncState(SyncState.Syncing)
                        .execute()
                        .flatMap(new Func1<List<MessageDB>, Observable<String>>() {

                            @Override public Observable<String> call(List<MessageDB> messageDBList) {
                                return RoboSpice.with(spiceManager).execute(MessageSyncRequest.create(messageDBList));
                            }
                        });

        Observable<String> threadObservable =
                ThreadDBGetter.with()
                        .syncStateEqualTo(SyncState.SyncNeeded)
                        .edit().setSyncState(SyncState.Syncing)
                        .execute()
                        .flatMap(new Func1<List<ThreadDB>, Observable<String>>() {

                            @Override public Observable<String> call(List<ThreadDB> threadDBList) {
                                return RoboSpice.with(spiceManager).execute(ThreadSyncRequest.create(threadDBList));
                            }
                        });


        // Messages are sent before threads. first() takes only the first emission of each, and
        // errors are logged after the rows are put back to SyncNeeded.
        Observable.concat(
                messageObservable.first(),
                threadObservable.first()
        ).doOnError(new Action1<Throwable>() {

            @Override public void call(Throwable throwable) {
                setupQueue();
            }
        }).subscribe(BaseObserver.<String>logOnError());
    }


}
