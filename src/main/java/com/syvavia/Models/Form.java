/*
 * Static helpers over the Realm table of FormDB records. They build queries for the current
 * account's inbox (forms whose receiverIDs hold the user id) and sent box (forms whose senderID is
 * the user id), then sort or split them by status and return them as lists or RxJava observables.
 * The account is read from AccountDBGetter on every call, and query builders return null when
 * there is no account or user, so callers must check for null. Incoming server JSON passes through
 * handleFormData, which sets lastSeenUpdate, stores the embedded comment group and gives each
 * response an id, before Gson maps it to FormDB and copyToRealmOrUpdate writes it. A
 * lastSeenUpdate of 0 marks a form as unread.
 */
package com.syvavia.Models;

import android.support.annotation.Nullable;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.form.manager.FormManager;
import com.syvavia.form.model.FormStatusType;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.FormDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.google.common.base.Objects;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class Form {

    /**
     * Primary key lookup; returns null when no row matches.
     */
    public static FormDB findById(Realm realm, String id) {
        return realm.where(FormDB.class).equalTo("id", id).findFirst();
    }

    /**
     * gid is the id of the comment group that handleFormData links to the form; returns the first
     * match or null.
     */
    public static FormDB findByGid(Realm realm, String gid) {
        return realm.where(FormDB.class).equalTo("gid", gid).findFirst();
    }

    public static void checkAndUpdateForm(String id) {
        FormManager.loadForm(id);
    }

    /**
     * Returns an empty ArrayList when there is no account, otherwise the unsorted live results of
     * the inbox query.
     */
    public static List<FormDB> getFormInbox(Realm realm) {
        List<FormDB> formDBList = new ArrayList<>();
        RealmQuery<FormDB> realmQuery = getRealmQueryFormInbox(realm);
        if (realmQuery != null) {
            formDBList = realmQuery.findAll();
        }
        return formDBList;
    }

    /**
     * Acts only when the current user's id is not yet in the form's readBy list. It stamps
     * lastSeenUpdate with the current time so the form stops counting as unread, then asks
     * FormManager to mark it read for spiceManager. The realm argument is not used, because the
     * edit goes through FormDBGetter.
     */
    public static void updateLastSeen(SpiceManager spiceManager, FormDB formDB, Realm realm) {
        AccountDB accountDB = AccountDBGetter.with().first().get();
        if (formDB != null && accountDB != null && !hasAccountReadInfo(formDB, accountDB)) {
            final String formId = formDB.getId();
            FormDBGetter.with().idEqualTo(formId).edit()
                    .setLastSeenUpdate(DateTime.now().getMillis()).execute();
            FormManager.readForm(spiceManager, formId);
        }
    }

    public static boolean hasInbox(Realm realm) {
        return getFormInbox(realm).size() > 0;
    }

    public static boolean hasSent(Realm realm) {
        return getFormSent(realm).size() > 0;
    }

    public static List<FormDB> getFormSent(final Realm realm) {
        List<FormDB> formDBList = new ArrayList<>();
        RealmQuery<FormDB> realmQuery = getRealmQueryFormSent(realm);
        if (realmQuery != null) {
            formDBList = realmQuery.findAll();
        }
        return formDBList;
    }

    /**
     * Newest activity first; returns null rather than an empty result when there is no account.
     */
    public static RealmResults<FormDB> getFormInboxSortByTime(Realm realm) {
        RealmQuery<FormDB> realmQuery = getRealmQueryFormInbox(realm);
        RealmResults<FormDB> realmResults = null;
        if (realmQuery != null) {
            realmResults = realmQuery.
                    findAllSorted("lastActivity", Sort.DESCENDING);
        }
        return realmResults;
    }

    /**
     * Returns null when there is no account, so subscribers must check before subscribing.
     */
    public static Observable<RealmResults<FormDB>> subscribeAllInbox(Realm realm) {
        RealmResults<FormDB> realmResults = Form.getFormInboxSortByTime(realm);
        Observable<RealmResults<FormDB>> observable = null;
        if (realmResults != null) {
            observable = realmResults.asObservable().filter(RealmUtil.<FormDB>filterValidRealmResults()).asObservable();
        }
        return observable;
    }

    public static RealmResults<FormDB> getFormSentSortByTime(Realm realm) {
        RealmQuery<FormDB> realmQuery = getRealmQueryFormSent(realm);
        RealmResults<FormDB> realmResults = null;
        if (realmQuery != null) {
            realmResults = realmQuery.
                    findAllSorted("lastActivity", Sort.DESCENDING);
        }
        return realmResults;
    }

    /**
     * Builds a live inbox observable and maps each emission by status key. RESPONDED yields the
     * forms the user has responded to, UNKNOWN yields the full ordering from getAllFormSorting,
     * and SUBMITTED yields only pending forms. Any other key passes the time-sorted results
     * through unchanged.
     */
    public static Observable<List<FormDB>> getObservableFormInboxSortByStatus(Realm realm, final String status) {
        RealmResults<FormDB> realmResults = getFormInboxSortByTime(realm);
        Observable<List<FormDB>> listObservable = null;
        if (realmResults != null) {
            Func1<RealmResults<FormDB>, List<FormDB>> mapResult =
                    new Func1<RealmResults<FormDB>, List<FormDB>>() {
                        @Override
                        public List<FormDB> call(RealmResults<FormDB> realmResults) {
                            return realmResults;
                        }
                    };
            if (FormStatusType.RESPONDED.equals(FormStatusType.fromKeyString(status))) {
                mapResult = new Func1<RealmResults<FormDB>, List<FormDB>>() {
                    @Override
                    public List<FormDB> call(RealmResults<FormDB> realmResults) {
                        return getResponsedSortByLastActivity(realmResults);
                    }
                };
            } else if (FormStatusType.UNKNOWN.equals(FormStatusType.fromKeyString(status))) {
                mapResult = new Func1<RealmResults<FormDB>, List<FormDB>>() {
                    @Override
                    public List<FormDB> call(RealmResults<FormDB> realmResults) {
                        return getAllFormSorting(realmResults);
                    }
                };
            } else if (FormStatusType.SUBMITTED.equals(FormStatusType.fromKeyString(status))) {
                mapResult = new Func1<RealmResults<FormDB>, List<FormDB>>() {
                    @Override
                    public List<FormDB> call(RealmResults<FormDB> realmResults) {
                        return getPendingFormSorting(realmResults);
                    }
                };
            }
            listObservable = realmResults.asObservable()
                    .filter(RealmUtil.<FormDB>filterValidRealmResults()).map(mapResult);
        }
        return listObservable;
    }

    /**
     * The order is: pending forms with a due date (earliest due first), then pending forms without
     * one (newest activity first), then forms with a response from the user (newest activity
     * first). Example: A submitted due 5, B submitted due 2, C submitted with no due date, D with
     * the user's response gives B, A, C, D.
     */
    public static List<FormDB> getAllFormSorting(RealmResults<FormDB> realmResults) {
        List<FormDB> formPending = getPendingNoDueDate(realmResults);
        List<FormDB> formPendingWithDueDate = getPendingSortByDueDate(realmResults);
        RealmResults<FormDB> formResponse = getResponsedSortByLastActivity(realmResults);

        ArrayList<FormDB> form = new ArrayList<>();
        form.addAll(formPendingWithDueDate);
        form.addAll(formPending);
        // The responded part is not filtered by status, so it holds every form carrying the user's
        // response, including SUBMITTED ones that getFormPending dropped.
        form.addAll(formResponse);
        return form;
    }

    public static List<FormDB> getPendingFormSorting(RealmResults<FormDB> realmResults) {
        List<FormDB> formPending = getPendingNoDueDate(realmResults);
        List<FormDB> formPendingWithDueDate = getPendingSortByDueDate(realmResults);
        ArrayList<FormDB> form = new ArrayList<>();
        form.addAll(formPendingWithDueDate);
        form.addAll(formPending);
        return form;
    }

    /**
     * Narrows to SUBMITTED forms that have a dueDate, sorted ascending, before removing those the
     * user already answered.
     */
    private static List<FormDB> getPendingSortByDueDate(RealmResults<FormDB> realmResults) {
        RealmResults<FormDB> realmResultsTemp = realmResults.where().equalTo("status",
                FormStatusType.SUBMITTED.getStatusString()).isNotNull("dueDate")
                .findAllSorted("dueDate", Sort.ASCENDING);
        return getFormPending(realmResultsTemp);
    }

    /**
     * Keeps a form as pending when it has no responses or none from the current user. The isEmpty
     * test comes first, so checkHasMyResponsed and its account lookup run only when responses
     * exist.
     */
    private static List<FormDB> getFormPending(RealmResults<FormDB> formPendingAll) {
        List<FormDB> formPending = new ArrayList<>();
        for (FormDB formDB : formPendingAll) {
            if (formDB.getResponses().isEmpty() || !checkHasMyResponsed(formDB.getResponses())) {
                formPending.add(formDB);
            }
        }
        return formPending;
    }

    /**
     * Compares each response's uid with the current account's user id and returns true on the
     * first match.
     */
    private static boolean checkHasMyResponsed(RealmList<FormResponseDB> responses) {
        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        for (FormResponseDB formResponseDB : responses) {
            if (formResponseDB.getUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static RealmResults<FormDB> getResponsedSortByLastActivity(RealmResults<FormDB> realmResults) {
        return getResponsedSortByLastActivity(realmResults.where());
    }

    /**
     * responses.uid is a link query: it matches forms where any response has the current user's
     * uid.
     */
    private static RealmResults<FormDB> getResponsedSortByLastActivity(RealmQuery<FormDB> realmQuery) {
        return realmQuery.equalTo("responses.uid",
                AccountDBGetter.with().first().get().getUser().get_id()).
                findAllSorted("lastActivity", Sort.DESCENDING);
    }

    /**
     * SUBMITTED forms with no dueDate, newest activity first, minus those the user already
     * answered.
     */
    private static List<FormDB> getPendingNoDueDate(RealmResults<FormDB> realmResults) {
        RealmResults<FormDB> realmResultsTemp = realmResults.where()
                .equalTo("status", FormStatusType.SUBMITTED.getStatusString()).isNull("dueDate")
                .findAllSorted("lastActivity", Sort.DESCENDING);
        return getFormPending(realmResultsTemp);
    }

    /**
     * Synchronous counterpart of getObservableFormInboxSortByStatus. Here any key other than
     * RESPONDED or SUBMITTED, UNKNOWN included, falls through to the full ordering. Returns null
     * when there is no account.
     */
    public static List<FormDB> getRealmResultsFormInboxSortByStatus(Realm realm, String status) {
        RealmQuery<FormDB> realmQuery = getRealmQueryFormInbox(realm);
        if (realmQuery != null) {
            if (FormStatusType.RESPONDED.equals(FormStatusType.fromKeyString(status))) {
                return getResponsedSortByLastActivity(realmQuery);
            } else if (FormStatusType.SUBMITTED.equals(FormStatusType.fromKeyString(status))) {
                return getPendingFormSorting(realmQuery.findAll());
            }
            return getAllFormSorting(realmQuery.findAll());
        }
        return null;
    }

    /**
     * status must not be null, since isEmpty is called on it. An empty status gives all sent forms
     * sorted by time from a synchronous query. Otherwise an async query keeps only forms whose
     * status equals that exact string.
     */
    public static Observable<RealmResults<FormDB>> getFormSentSortByStatus(Realm realm, String status) {
        Observable<RealmResults<FormDB>> realmResultsObservable = null;
        if (status.isEmpty()) {
            RealmResults<FormDB> realmResults = Form.getFormSentSortByTime(realm);
            if (realmResults != null) {
                realmResultsObservable = realmResults.asObservable().filter(
                        RealmUtil.<FormDB>filterValidRealmResults());
            }
        } else {
            RealmQuery<FormDB> realmQuery = getRealmQueryFormSent(realm);
            if (realmQuery != null) {
                realmResultsObservable = realmQuery.equalTo("status", status).
                        findAllSortedAsync("lastActivity", Sort.DESCENDING).
                        asObservable().filter(RealmUtil.<FormDB>filterValidRealmResults());
            }
        }
        return realmResultsObservable;
    }

    /**
     * findAllSortedAsync returns results that Realm fills in later, so the collection can be empty
     * when first read. Returns null when there is no account.
     */
    public static RealmResults<FormDB> getRealmResultsFormSentSortByStatus(Realm realm, String status) {
        RealmQuery<FormDB> realmQuery = getRealmQueryFormSent(realm);
        RealmResults<FormDB> realmResults = null;
        if (realmQuery != null) {
            realmResults = realmQuery.equalTo("status", status).
                    findAllSortedAsync("lastActivity", Sort.DESCENDING);
        }
        return realmResults;
    }

    /**
     * Both query builders log an exception with a stack trace instead of throwing when the account
     * or its user is missing.
     */
    @Nullable
    public static RealmQuery<FormDB> getRealmQueryFormInbox(Realm realm) {
        AccountDB accountDB = AccountDBGetter.with().first().get();
        RealmQuery<FormDB> realmQuery = null;
        if (accountDB != null && accountDB.getUser() != null) {
            // receiverIDs is a list of RealmString, so receiverIDs.value matches when any element
            // equals the user id.
            realmQuery = realm.where(FormDB.class).equalTo("receiverIDs.value",
                    accountDB.getUser().get_id());
        } else {
            Timber.e(new Exception(), "account == null ||  && account.db.getUser() == null");
        }
        return realmQuery;
    }

    @Nullable
    public static RealmQuery<FormDB> getRealmQueryFormSent(Realm realm) {
        AccountDB accountDB = AccountDBGetter.with().first().get();
        RealmQuery<FormDB> realmQuery = null;
        if (accountDB != null && accountDB.getUser() != null) {
            realmQuery = realm.where(FormDB.class).equalTo("senderID",
                    accountDB.getUser().get_id());
        } else {
            Timber.e(new Exception(), "account == null || account.db.getUser() == null");
        }
        return realmQuery;
    }

    /**
     * Counts inbox forms whose lastSeenUpdate is still 0. handleFormData sets it to 0 when the
     * user is missing from readBy or has unread comments.
     */
    public static int getUnreadAllInbox(Realm realm) {
        int unread = 0;
        RealmQuery<FormDB> realmQuery = getRealmQueryFormInbox(realm);
        if (realmQuery != null) {
            unread = realmQuery.
                    equalTo("lastSeenUpdate", 0). //mean haven't seen the realm open it yet.
                            findAll().size();
        }
        return unread;
    }

    /**
     * Goes from a form to its comment thread through gid; returns null when the form has no gid.
     * The form with formId must exist.
     */
    public static ThreadDB findThread(Realm realm, String formId) {
        FormDB formDB = Form.findById(realm, formId);
        return formDB.getGid() != null
                ? ThreadDBGetter.with().gidEqualTo(formDB.getGid())
                .first().get()
                : null;
    }

    /**
     * The long field is compared with the float literal 0f, which is true only for a stored value
     * of 0.
     */
    public static boolean isUnread(FormDB formDB) {
        return formDB.getLastSeenUpdate() == 0f;
    }

    public static int getUnreadAllSent(Realm realm) {
        int unread = 0;
        RealmQuery<FormDB> realmQuery = getRealmQueryFormSent(realm);
        if (realmQuery != null) {
            unread = realmQuery.
                    equalTo("lastSeenUpdate", 0). //mean haven't seen the realm open it yet.
                            findAll().size();
        }
        return unread;
    }

    /**
     * Counts unread forms across the whole table, not just the current account's inbox or sent
     * box.
     */
    public static List<FormDB> getAllUnread(Realm realm) {
        return realm.where(FormDB.class).
                equalTo("lastSeenUpdate", 0). //mean haven't seen the realm open it yet.
                        findAll();
    }

    public static Observable<RealmResults<FormDB>> getAllForm(Realm realm) {
        return realm.where(FormDB.class).findAll().asObservable().
                filter(RealmUtil.<FormDB>filterValidRealmResults());
    }

    /**
     * Runs handleFormData and the upsert inside a transaction on the logger config. It then
     * rereads the row by id from RealmLogger.getRealmInstance(), so the caller gets an object from
     * that instance, or null if no row has that id.
     */
    public static FormDB saveDataResultToFormDB(final JSONObject dataFormResult) {
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                JSONObject formData = handleFormData(realm, dataFormResult);
                FormDB formDB = AppManager.GSON.fromJson(formData.toString(), FormDB.class);
                realm.copyToRealmOrUpdate(formDB);
            }
        });
        return findById(RealmLogger.getRealmInstance(), dataFormResult.optString("id"));
    }

    /**
     * Mutates and returns the same JSONObject, and throws JSONException when id is missing. With
     * an account, lastSeenUpdate becomes now when the user id appears in the readBy text and
     * commentReadBy is empty or also contains it; otherwise it becomes 0. Example: readBy ["u1"]
     * with commentReadBy [] for user u1 gives now, while commentReadBy ["u2"] gives 0.
     */
    public static JSONObject handleFormData(Realm realm, JSONObject dataFormResult) throws JSONException {
        AccountDB accountDB = AccountDBGetter.with().first().get();
        String formId = dataFormResult.getString("id");
        FormDB existingForm = Form.findById(realm, formId);
        if (accountDB != null) {
            // contains runs on the arrays' JSON text, so the test is a substring match rather than
            // an element comparison.
            if (dataFormResult.optJSONArray("readBy").toString().contains(accountDB.getUser().get_id())
                    && (dataFormResult.optJSONArray("commentReadBy").length() == 0
                    || dataFormResult.optJSONArray("commentReadBy").toString().contains(accountDB.getUser().get_id()))) {
                dataFormResult.put("lastSeenUpdate", DateTime.now().getMillis());
            } else {
                dataFormResult.put("lastSeenUpdate", 0f);
            }
        } else if (existingForm != null && existingForm.getLastSeenUpdate() != 0f) {
            dataFormResult.put("lastSeenUpdate", existingForm.getLastSeenUpdate());
        }
        // The embedded comment is saved as a Group, and its _id is copied into gid so findThread
        // can reach it later.
        if (dataFormResult.optJSONObject("comment") != null) {
            JSONObject group = dataFormResult.optJSONObject("comment");
            Group.createOrUpdate(realm, group);
            dataFormResult.put("gid", group.getString("_id"));
        }
        JSONArray responses = dataFormResult.optJSONArray("responses");
        if (responses != null && responses.length() != 0) {
            // Each response gets the id formId-uid (form f1, uid u7 gives f1-u7), so the same
            // user's response on the same form keeps one id across saves.
            for (int i = 0; i < responses.length(); i++) {
                JSONObject response = responses.getJSONObject(i);
                String responseId = Form.getResponseId(formId, response.optString("uid"));
                response.put("id", responseId);
            }
        }
        return dataFormResult;
    }

    /**
     * Returns the input array at once, before the async transaction runs. handleFormData later
     * adds fields to these same JSONObjects when the transaction executes.
     */
    public static JSONArray saveDataResultToFormDB(final JSONArray dataFormResult) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                JSONArray responseArray = new JSONArray();
                for (int i = 0; i < dataFormResult.length(); i++) {
                    JSONObject dataFormResponse = dataFormResult.getJSONObject(i);
                    JSONObject formData = handleFormData(realm, dataFormResponse);
                    responseArray.put(formData);

                }
                // The TypeToken gives Gson the generic list type, so each element maps to FormDB.
                List<FormDB> formDBList = AppManager.GSON.fromJson(responseArray.toString(),
                        new TypeToken<List<FormDB>>() {
                        }.getType());

                realm.copyToRealmOrUpdate(formDBList);
            }
        });
        return dataFormResult;
    }

    /**
     * Writes through the caller's Realm, so the caller must be inside a write transaction, as
     * copyToRealmOrUpdate requires. On a JSON error it logs and asks FormManager to load the form
     * by id instead.
     */
    public static void saveDataResultToFormDB(Realm realm, JSONObject dataFormResponse) {
        try {
            JSONObject formData = handleFormData(realm, dataFormResponse);
            FormDB formDB = AppManager.GSON.fromJson(formData.toString(), FormDB.class);
            realm.copyToRealmOrUpdate(formDB);
        } catch (JSONException jsonException) {
            Timber.e(jsonException, jsonException.getMessage());
            Form.checkAndUpdateForm(dataFormResponse.optString("id", ""));
        }
    }

    /**
     * Linear scan of commentReadBy for the account's user id.
     */
    public static boolean hasAccountReadComment(FormDB form, AccountDB account) {
        for (RealmString commentRead : form.getCommentReadBy()) {
            if (commentRead.getValue().equals(account.getUser().get_id()))
                return true;
        }
        return false;
    }

    /**
     * Linear scan of readBy for the account's user id; updateLastSeen uses it to skip forms
     * already read.
     */
    public static boolean hasAccountReadInfo(FormDB form, AccountDB account) {
        for (RealmString reader : form.getReadBy()) {
            if (reader.getValue().equals(account.getUser().get_id()))
                return true;
        }
        return false;
    }

    public static String getResponseId(String formId, String uid) {
        return String.format("%s-%s", formId, uid);
    }

    /**
     * True when the current user is the form's sender or one of its receivers. The account is read
     * through the given realm, and Objects.equal tolerates null ids. The form must exist.
     */
    public static boolean inFormGroup(Realm realm, String formId) {
        FormDB formDB = findById(realm, formId);
        String accountId = AccountDBGetter.with().first().get(realm).getUser().get_id();
        if (Objects.equal(formDB.getSenderID(), accountId)) {
            return true;
        }
        for (RealmString receiverID : formDB.getReceiverIDs()) {
            if (Objects.equal(receiverID.getValue(), accountId)) {
                return true;
            }
        }
        return false;
    }

}
