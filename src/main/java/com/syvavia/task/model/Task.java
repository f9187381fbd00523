/*
 * Static helpers for tasks stored in Realm. The list readers take the signed-in account's user id,
 * run a TaskQuery for that list and sort by sortValue, dueDate and createdAt, either blocking on a
 * fresh Realm instance or asynchronously on a Realm the caller supplies. hackyCreateOrUpdate
 * merges server JSON into Realm. It upserts the task, then rebuilds its task users, read-by ids
 * and assignees, so callers must already be inside a write transaction on the Realm they pass.
 * Network actions hand RoboSpice requests to a SpiceManager, and create chains its request with an
 * async Realm transaction. processSortFieldAsync recomputes sortValue, which every sorted list
 * depends on.
 */
package com.syvavia.task.model;

import android.support.annotation.NonNull;
import android.view.View;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.Analytics;
import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.RealmString;
import com.syvavia.Models.TaskDB;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.Models.UserDB;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.TaskDBGetter;
import com.syvavia.realm.TaskUserDBGetter;
import com.syvavia.task.TaskMixpanel;
import com.syvavia.task.request.ApproveTaskRequest;
import com.syvavia.task.request.CreateTaskRequest;
import com.syvavia.task.request.DeleteTaskRequest;
import com.syvavia.task.request.GetTaskByIdRequest;
import com.syvavia.task.request.GetTaskRequest;
import com.syvavia.task.request.MarkReadTaskRequest;
import com.syvavia.task.request.MarkTaskRequest;
import com.syvavia.task.request.SearchTaskRequest;
import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.SpiceManager;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class Task {

    /**
     * Paired index by index with each Sort array below: sortValue descending, dueDate ascending,
     * createdAt descending. With sortValue set by processSortFieldAsync, overdue tasks (10) come
     * first, then dated tasks (8), then undated ones (6), and the earliest due date leads within
     * each group.
     */
    private final static String[] SORT_FIELDS = {"sortValue", "dueDate", "createdAt"};

    /**
     * Restricts the _id query to its first match and runs it asynchronously on the caller's Realm,
     * exposing the result as an observable tied to that Realm.
     */
    public static Observable<TaskDB> getByIdAsync(Realm realm, String taskId) {
        return TaskDBGetter.with()._idEqualTo(taskId)
                .getAsync(realm)
                .first()
                .asObservable();
    }

    /**
     * Blocking variant. It opens its own Realm, reads the user id from the first stored account
     * (so an account with a user must exist), sorts synchronously and closes the instance before
     * returning.
     */
    public static RealmResults<TaskDB> getMyTask() {
        Realm realm = RealmLogger.getRealmInstance();

        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        RealmResults<TaskDB> result = TaskQuery.getMyTaskRealmQuery(realm, uid)
                .findAllSorted(SORT_FIELDS, new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING});

        RealmLogger.closeRealm(realm);
        return result;
    }

    /**
     * Asynchronous variant. It waits for the account to load on the given Realm, then switches to
     * an async sorted query whose results observable is returned. The caller owns the Realm and
     * must keep it open while subscribed.
     */
    public static Observable<RealmResults<TaskDB>> getMyTaskAsObservable(final Realm realm) {
        return AccountDBGetter.with().first()
                .getAsync(realm)
                .flatMap(new Func1<AccountDB, Observable<RealmResults<TaskDB>>>() {
                    @Override
                    public Observable<RealmResults<TaskDB>> call(AccountDB accountDB) {
                        return TaskQuery.getMyTaskRealmQuery(realm, accountDB.getUser().get_id())
                                .findAllSortedAsync(SORT_FIELDS,
                                        new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING})
                                .asObservable();
                    }
                });
    }

    /**
     * Same blocking pattern as getMyTask, using the assigned-to-other query.
     */
    public static RealmResults<TaskDB> getAssignedToOther() {
        Realm realm = RealmLogger.getRealmInstance();

        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        RealmResults<TaskDB> result = TaskQuery.getAssignToOtherRealmQuery(realm, uid)
                .findAllSorted(SORT_FIELDS, new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING});

        RealmLogger.closeRealm(realm);
        return result;
    }

    /**
     * Same asynchronous pattern as getMyTaskAsObservable, using the assigned-to-other query.
     */
    public static Observable<RealmResults<TaskDB>> getAssignedToOtherAsObservable(final Realm realm) {
        return AccountDBGetter.with().first()
                .getAsync(realm)
                .flatMap(new Func1<AccountDB, Observable<RealmResults<TaskDB>>>() {
                    @Override
                    public Observable<RealmResults<TaskDB>> call(AccountDB accountDB) {
                        return TaskQuery.getAssignToOtherRealmQuery(realm, accountDB.getUser().get_id())
                                .findAllSortedAsync(SORT_FIELDS,
                                        new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING})
                                .asObservable();
                    }
                });
    }

    /**
     * Same blocking pattern as getMyTask, using the ready-to-approve query.
     */
    public static RealmResults<TaskDB> getReadyToApprove() {
        Realm realm = RealmLogger.getRealmInstance();

        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        RealmResults<TaskDB> result = TaskQuery.getReadyToApproveRealmQuery(realm, uid)
                .findAllSorted(SORT_FIELDS, new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING});

        RealmLogger.closeRealm(realm);
        return result;
    }

    /**
     * Same asynchronous pattern as getMyTaskAsObservable, using the ready-to-approve query.
     */
    public static Observable<RealmResults<TaskDB>> getReadyToApproveAsObservable(final Realm realm) {
        return AccountDBGetter.with().first()
                .getAsync(realm)
                .flatMap(new Func1<AccountDB, Observable<RealmResults<TaskDB>>>() {
                    @Override
                    public Observable<RealmResults<TaskDB>> call(AccountDB accountDB) {
                        return TaskQuery.getReadyToApproveRealmQuery(realm, accountDB.getUser().get_id())
                                .findAllSortedAsync(SORT_FIELDS,
                                        new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING})
                                .asObservable();
                    }
                });
    }

    /**
     * Same blocking pattern as getMyTask, using the completed query.
     */
    public static RealmResults<TaskDB> getCompletedAll() {
        Realm realm = RealmLogger.getRealmInstance();

        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        RealmResults<TaskDB> result = TaskQuery.getCompletedRealmQuery(realm, uid)
                .findAllSorted(SORT_FIELDS, new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING});

        RealmLogger.closeRealm(realm);
        return result;
    }

    /**
     * Same asynchronous pattern as getMyTaskAsObservable, using the completed query.
     */
    public static Observable<RealmResults<TaskDB>> getCompletedAllAsObservable(final Realm realm) {
        return AccountDBGetter.with().first()
                .getAsync(realm)
                .flatMap(new Func1<AccountDB, Observable<RealmResults<TaskDB>>>() {
                    @Override
                    public Observable<RealmResults<TaskDB>> call(AccountDB accountDB) {
                        return TaskQuery.getCompletedRealmQuery(realm, accountDB.getUser().get_id())
                                .findAllSortedAsync(SORT_FIELDS,
                                        new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING})
                                .asObservable();
                    }
                });
    }

    /**
     * Same blocking pattern as getMyTask, using the completed assigned-to-other query.
     */
    public static RealmResults<TaskDB> getAssignedToOthersCompletedTask() {
        Realm realm = RealmLogger.getRealmInstance();

        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        RealmResults<TaskDB> result = TaskQuery.getCompletedAssignedToOtherRealmQuery(realm, uid)
                .findAllSorted(SORT_FIELDS, new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING});

        RealmLogger.closeRealm(realm);
        return result;
    }

    /**
     * Same asynchronous pattern as getMyTaskAsObservable, using the completed assigned-to-other
     * query.
     */
    public static Observable<RealmResults<TaskDB>> getAssignedToOthersCompletedTaskAsObservable(final Realm realm) {
        return AccountDBGetter.with().first()
                .getAsync(realm)
                .flatMap(new Func1<AccountDB, Observable<RealmResults<TaskDB>>>() {
                    @Override
                    public Observable<RealmResults<TaskDB>> call(AccountDB accountDB) {
                        return TaskQuery.getCompletedAssignedToOtherRealmQuery(realm, accountDB.getUser().get_id())
                                .findAllSortedAsync(SORT_FIELDS,
                                        new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING})
                                .asObservable();
                    }
                });
    }

    /**
     * Same blocking pattern as getMyTask, using the my-completed query.
     */
    public static RealmResults<TaskDB> getMyCompletedTask() {
        Realm realm = RealmLogger.getRealmInstance();

        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        RealmResults<TaskDB> result = TaskQuery.getMyCompletedTaskRealmQuery(realm, uid)
                .findAllSorted(SORT_FIELDS, new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING});

        RealmLogger.closeRealm(realm);

        return result;
    }

    /**
     * Same asynchronous pattern as getMyTaskAsObservable, using the my-completed query.
     */
    public static Observable<RealmResults<TaskDB>> getMyCompletedTaskAsObservable(final Realm realm) {
        return AccountDBGetter.with().first()
                .getAsync(realm)
                .flatMap(new Func1<AccountDB, Observable<RealmResults<TaskDB>>>() {
                    @Override
                    public Observable<RealmResults<TaskDB>> call(AccountDB accountDB) {
                        return TaskQuery.getMyCompletedTaskRealmQuery(realm, accountDB.getUser().get_id())
                                .findAllSortedAsync(SORT_FIELDS,
                                        new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.DESCENDING})
                                .asObservable();
                    }
                });
    }

    /**
     * sortValue buckets written by processSortFieldAsync. Because sortValue is sorted descending,
     * a larger number places a task earlier in every list.
     */
    public static final int NO_DUEDATE = 6;
    public static final int ON_DUEDATE = 8;
    public static final int PASSED_DUEDATE = 10;

    /**
     * Upserts each element through hackyCreateOrUpdate. An element that is not a JSON object
     * throws and ends the loop, and the elements already written stay in the Realm.
     */
    public static void craeteOrUpdate(Realm realm, JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                hackyCreateOrUpdate(realm, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. The task is upserted first, so the later steps link managed objects to
     * it, and the assignee unique ids are filled before the assignees are merged. It returns null
     * if the first upsert throws. If a later step throws, it returns the task partly updated.
     */
    public static TaskDB hackyCreateOrUpdate(Realm realm, JSONObject obj) {
        TaskDB task = null;
        try {
            Gson gson = AppManager.GSON;
            // Writes the raw JSON onto the stored TaskDB. The steps below then replace or extend
            // the link lists from the same JSON.
            task = realm.createOrUpdateObjectFromJson(TaskDB.class, obj);

            //User processing
            if (obj.has("users")) processTaskUsers(realm, gson, task, obj);

            //User Read By Array
            if (obj.has("readBy")) processReadbyUsers(realm, gson, task, obj);

            //Assignee Processing
            assignAssigneeUniqueId(task);
            // assignAssigneeUniqueId runs whether or not the payload has "assignees". That way
            // assignees created by the upsert above still get a key in the same format.
            if (obj.has("assignees")) processAssignees(realm, gson, task, obj);

            realm.copyToRealmOrUpdate(task);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * "users" is an object whose values are users. Each value's own _id is used and the map key is
     * ignored. Each user gets taskId and a uniqueId of user id followed by task id: user "u1" on
     * task "t1" gives "u1t1". The task's list is then replaced, so a user missing from this
     * payload is no longer linked.
     */
    private static void processTaskUsers(@NonNull Realm realm, @NonNull Gson gson, @NonNull TaskDB task, @NonNull JSONObject obj) throws JSONException {
        JSONObject taskUserMap = obj.getJSONObject("users");
        Type type = new TypeToken<Map<String, TaskUserDB>>() {
        }.getType();
        Map<String, TaskUserDB> map = gson.fromJson(taskUserMap.toString(), type);
        RealmList<TaskUserDB> taskUserDBs = new RealmList<>();
        for (Map.Entry<String, TaskUserDB> entry : map.entrySet()) {
            TaskUserDB taskUser = entry.getValue();
            taskUser.setTaskId(task.get_id());
            taskUser.setUniqueId(taskUser.get_id() + task.get_id());
            TaskUserDB udb = realm.createObjectFromJson(TaskUserDB.class, gson.toJson(taskUser));
            taskUserDBs.add(udb);
        }
        task.setTaskUsers(null);
        task.setTaskUsers(taskUserDBs);
    }

    private static void processReadbyUsers(@NonNull Realm realm, @NonNull Gson gson, @NonNull TaskDB task, @NonNull JSONObject obj) {
        // Parses the whole payload a second time with Gson only to read its readBy ids.
        TaskDB hackObject = gson.fromJson(obj.toString(), TaskDB.class);
        List<String> uids = hackObject.getApiReadByWtf();
        // With exactly one id and an existing non-empty list, the id is appended unless it is
        // already there. Any other count, including zero, replaces the list.
        if (uids.size() == 1) {
            if (task.getReadByUser() != null && task.getReadByUser().size() > 0) {
                // Example: stored ["a","b"] and payload ["c"] gives ["a","b","c"]. Payload ["a"]
                // leaves the list unchanged. Payload ["c","d"] replaces it with ["c","d"].
                if (!containsReader(task.getReadByUser(), uids.get(0))) {
                    RealmString uid = realm.createObject(RealmString.class);
                    uid.setValue(uids.get(0));
                    task.getReadByUser().add(uid);
                }
            } else {
                RealmList<RealmString> uidRealmList = new RealmList<>();
                RealmString uid = realm.createObject(RealmString.class);
                uid.setValue(uids.get(0));
                uidRealmList.add(uid);
                task.setReadByUser(uidRealmList);
            }
        } else {
            RealmList<RealmString> uidRealmList = new RealmList<>();
            for (String readerUid : uids) {
                RealmString uid = realm.createObject(RealmString.class);
                uid.setValue(readerUid);
                uidRealmList.add(uid);
            }
            task.setReadByUser(uidRealmList);
        }
    }

    /**
     * Linear scan. Guava Objects.equal treats two nulls as equal and does not throw on a null
     * value.
     */
    private static boolean containsReader(List<RealmString> readBy, String readerId) {
        for (RealmString reader : readBy) {
            if (Objects.equal(reader.getValue(), readerId)) return true;
        }
        return false;
    }

    /**
     * Fills only missing keys, as task id followed by assignee id: task "t1" with assignee "u2"
     * gives "t1u2". processAssignees uses the same format, so both paths address the same stored
     * record.
     */
    private static void assignAssigneeUniqueId(TaskDB task) {
        if (task.getAssigneeDBs() != null && task.getAssigneeDBs().size() > 0) {
            for (AssigneeDB assignee : task.getAssigneeDBs()) {
                if (assignee.getUniqueId() == null) {
                    assignee.setUniqueId(task.get_id() + assignee.getAssigneeId());
                }
            }
        }
    }

    /**
     * After merging, it sets the task's myTaskDone from the current user's assignee entry, so the
     * flag follows the latest payload.
     */
    private static void processAssignees(@NonNull Realm realm, @NonNull Gson gson, @NonNull TaskDB task, @NonNull JSONObject obj) throws JSONException {
        JSONArray assignees = obj.getJSONArray("assignees");
        // The task already has assignees, so each one from JSON is upserted by its uniqueId and
        // linked if new. Entries missing from the payload stay linked.
        if (task.getAssigneeDBs() != null && task.getAssigneeDBs().size() > 0) { //update assignee
            for (int i = 0; i < assignees.length(); i++) {
                JSONObject assigneeJson = assignees.getJSONObject(i);
                AssigneeDB assigneeDB = gson.fromJson(assigneeJson.toString(), AssigneeDB.class);
                assigneeDB.setUniqueId(task.get_id() + assigneeDB.getAssigneeId());
                assigneeDB.setTaskId(task.get_id());
                AssigneeDB stored = realm.copyToRealmOrUpdate(assigneeDB);
                // Compares against the managed copy returned by the upsert, so an assignee that is
                // already linked is not added twice.
                if (!task.getAssigneeDBs().contains(stored)) task.getAssigneeDBs().add(stored);
            }
        } else { //add new
            // No assignees are linked yet, so the list is built from the payload alone and
            // replaces the task's list.
            RealmList<AssigneeDB> assigneeDBs = new RealmList<>();
            for (int i = 0; i < assignees.length(); i++) {
                JSONObject assigneeJson = assignees.getJSONObject(i);
                AssigneeDB assigneeDB = gson.fromJson(assigneeJson.toString(), AssigneeDB.class);
                assigneeDB.setUniqueId(task.get_id() + assigneeDB.getAssigneeId());
                assigneeDB.setTaskId(task.get_id());

                AssigneeDB db = realm.createOrUpdateObjectFromJson(AssigneeDB.class, gson.toJson(assigneeDB));
                realm.copyToRealmOrUpdate(db);
                assigneeDBs.add(db);
            }

            task.setAssigneeDBs(assigneeDBs);
        }

        // Reads the account through the passed Realm rather than a new instance, because this runs
        // inside that Realm's transaction, which create runs on a background thread.
        String myUid = AccountDBGetter.with().first().get(realm).getUser().get_id();
        // If the user is not an assignee, myTaskDone keeps its previous value. If the user appears
        // more than once, the last entry wins.
        for (AssigneeDB assignee : task.getAssigneeDBs()) {
            if (Objects.equal(myUid, assignee.getAssigneeId())) {
                task.setMyTaskDone(assignee.isDone());
            }
        }
    }

    /**
     * Blocking read of the signed-in user, compared against each assignee id. An empty assignee
     * list gives false.
     */
    public static boolean isAssignee(TaskDB task) {
        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        for (AssigneeDB assignee : task.getAssigneeDBs()) {
            if (com.google.common.base.Objects.equal(assignee.getAssigneeId(), uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the done flag of the last assignee whose id equals uid, and false when there is no
     * match. Example: assignees [u1 done, u2 not done] with uid u1 gives true, and with u3 gives
     * false.
     */
    public static boolean isMark(TaskDB task, String uid) {
        if (task.getAssigneeDBs() == null || task.getAssigneeDBs().size() == 0)
            return false;
        boolean isMark = false;
        for (AssigneeDB assignee : task.getAssigneeDBs()) {
            if (Objects.equal(assignee.getAssigneeId(), uid)) {
                isMark = assignee.isDone();
            }
        }
        return isMark;
    }

    //-------------------//
    //  Data Gateway    //
    //-----------------//

    public static Observable<Boolean> get(SpiceManager manager, String id) {
        // Each gateway method wraps one request object and runs it on the given SpiceManager
        // through RoboSpice.
        return RoboSpice.with(manager).execute(GetTaskByIdRequest.create(id));
    }

    public static Observable<Boolean> fetch(SpiceManager manager, TaskFilterType type, long lastFetchId, long presentId) {
        return RoboSpice.with(manager).execute(GetTaskRequest.create(type, lastFetchId, presentId));
    }

    public static Observable<Boolean> search(SpiceManager manager, String query, long lastFetchId, long presentId) {
        return RoboSpice.with(manager).execute(SearchTaskRequest.create(query, lastFetchId, presentId));
    }

    /**
     * These three return nothing, so the caller sees neither the result nor an error of the
     * request.
     */
    public static void markDone(SpiceManager manager, String id, boolean isDone) {
        RoboSpice.with(manager).execute(MarkTaskRequest.create(id, isDone));
    }

    public static void approve(SpiceManager manager, String id, boolean isApproved) {
        RoboSpice.with(manager).execute(ApproveTaskRequest.create(id, isApproved));
    }

    public static void markRead(SpiceManager manager, String id) {
        RoboSpice.with(manager).execute(MarkReadTaskRequest.create(id));
    }

    /**
     * Picks the assignee from the group's users other than the signed-in user, then calls create
     * with an empty description and dueDate 0, which processSortFieldAsync files as NO_DUEDATE.
     * The observable from create is not kept, so the caller gets no result.
     */
    public static void createDirectTask(SpiceManager manager, Realm realm, View view
            , @NonNull String title, String tid, @NonNull GroupDB groupDB) {
        //Create direct task to 1 assignee other than yourself
        Analytics.getInstance().sendEvent("ClickSendTask", "TaskType", "Direct Task");

        AccountDBGetter.with().first().getAsync(realm)
                .map(new Func1<AccountDB, String>() {
                    @Override
                    public String call(AccountDB accountDB) {
                        return accountDB.getUser().get_id();
                    }
                })
                .first().subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String uid) {
                super.onNext(uid);
                // Starts empty, so a group containing only the current user creates a task with no
                // assignees. If several others exist, the last one wins: users [me, A, B] gives
                // ["B"].
                String[] assingeeId = new String[0];

                for (UserDB user : groupDB.getUsers()) {
                    if (!user.get_id().equals(uid)) {
                        assingeeId = new String[]{user.get_id()};
                    }
                }

                Task.create(manager, realm, view, title, "", 0, tid, groupDB.get_id(), assingeeId);
            }
        });
    }

    /**
     * Posts the task, then stores the reply in an async transaction. The returned subject emits
     * the new task id after that transaction commits, then completes, and errors on a request
     * or Realm failure.
     */
    public static Observable<String> create(SpiceManager manager, final Realm realm, View view
            , @NonNull String title, String description, long dueDate, String tid, String gid, @NonNull String[] assigneeIds) {

        // Records the task type for analytics before the request is sent.
        TaskMixpanel.processMixpanelTaskType(realm, assigneeIds);

        // Created before the request so it can be returned at once. Being a PublishSubject, it
        // only delivers to subscribers that are already attached when the id is emitted.
        final PublishSubject<String> crateTaskSubject = PublishSubject.create();
        // bindView ties the request to the view's lifecycle, so detaching the view stops the
        // chain. first() takes a single reply.
        RoboSpice.with(manager)
                .execute(CreateTaskRequest.create(title, description, dueDate, tid, gid, assigneeIds))
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .compose(RxLifecycle.bindView(view))
                .first()
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onNext(final JSONObject obj) {
                        // A one-element array lets the transaction body hand the id to onSuccess,
                        // since captured locals must be final.
                        final String[] createdId = new String[1];
                        // The body runs on a background thread with its own Realm, which shadows
                        // the outer one. Realm delivers onSuccess and onError back on the calling
                        // looper thread.
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                TaskDB taskDBs = Task.hackyCreateOrUpdate(realm, obj);
                                createdId[0] = taskDBs.get_id();
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                crateTaskSubject.onNext(createdId[0]);
                                crateTaskSubject.onCompleted();
                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                crateTaskSubject.onError(error);
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request failure ends the returned subject with the same error.
                        crateTaskSubject.onError(e);
                    }
                });

        return crateTaskSubject;
    }

    /**
     * The local task is marked deleted only after the server replies. The transformer is applied
     * before that step, so ending the lifecycle first leaves the local task untouched. This
     * expects at least one stored task with the id and reports the first one's flag.
     */
    public static Observable<Boolean> delete(SpiceManager manager,
                                             LifecycleTransformer<JSONObject> transformer, @NonNull final String taskId) {
        return RoboSpice.with(manager)
                .execute(DeleteTaskRequest.create(taskId))
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .compose(transformer)
                .flatMap(new Func1<JSONObject, Observable<List<TaskDB>>>() {
                    @Override
                    public Observable<List<TaskDB>> call(JSONObject jsonObject) {
                        return TaskDBGetter.with()._idEqualTo(taskId).edit().setDeleted(true).execute();
                    }
                })
                .map(new Func1<List<TaskDB>, Boolean>() {
                    @Override
                    public Boolean call(List<TaskDB> taskDBs) {
                        return taskDBs.get(0).isDeleted();
                    }
                });
    }

    /**
     * Runs asynchronously over every stored task, and must run again as days pass for the overdue
     * bucket to stay right. Day boundaries use the default time zone. Example: due yesterday at
     * 15:00 gives PASSED_DUEDATE, due today at 09:00 gives ON_DUEDATE, and due 0 gives NO_DUEDATE.
     */
    static public void processSortFieldAsync() {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                RealmResults<TaskDB> tasks = TaskDBGetter.with().get(realm);

                for (TaskDB task : tasks) {
                    // Computed before the zero check, but only used when a due date is set.
                    long dueDateDay = new DateTime(task.getDueDate()).withTimeAtStartOfDay().getMillis();
                    if (task.getDueDate() == 0) {
                        task.setSortValue(Task.NO_DUEDATE);
                    } else if (dueDateDay < DateTime.now().withTimeAtStartOfDay().getMillis()) {
                        task.setSortValue(Task.PASSED_DUEDATE);
                    } else {
                        task.setSortValue(Task.ON_DUEDATE);
                    }
                }
            }
        });
    }

    /**
     * If the owner is the signed-in user, that account's UserDB is wrapped. Otherwise the owner is
     * looked up among this task's stored task users, as processTaskUsers writes them.
     */
    public static OwnerUser getOwnerUser(@NonNull TaskDB task) {
        String ownerUserId = task.getOwnerId();
        UserDB user = AccountDBGetter.with().first().get().getUser();
        if (Objects.equal(ownerUserId, user.get_id())) {
            return new OwnerUser(user);
        }

        TaskUserDB taskUser = TaskUserDBGetter.with().taskIdEqualTo(task.get_id())._idEqualTo(ownerUserId).first().get();
        return new OwnerUser(taskUser);
    }

}
