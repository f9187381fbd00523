package com.syvavia.realm;

import static com.syvavia.testing.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvavia.App.AccountManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.Models.TaskDB;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.task.model.Task;

import io.realm.Realm;
import io.realm.RealmModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import rx.Observable;
import rx.Subscription;

/**
 * The data layer through the app's own builders and models: query conditions, the task lists'
 * sort, primary-key upserts, server JSON into nested lists, async write callbacks and live results.
 * Each test uses its own ids, as the stand-in's data outlives a test method.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmBuildersTest {

    private static final String ME = "u-me";
    private static final long DAY = 24L * 3600 * 1000;

    /** Subscribes and idles the main looper until the builder's AsyncSubject has finished. */
    private static <T> AtomicReference<Object> run(String what, Observable<T> observable) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        observable.subscribe(outcome::set, outcome::set);
        await(what, () -> outcome.get() != null);
        return outcome;
    }

    private static <T extends RealmModel> List<String> map(List<T> rows, Function<T, String> field) {
        List<String> out = new ArrayList<>();
        for (T row : rows) {
            out.add(field.apply(row));
        }
        return out;
    }

    /** Signs "me" in as login does: AccountManager stores the user and links it to the account. */
    private static void signIn() throws Exception {
        AccountManager.getInstance().setAccountUser(new JSONObject()
                .put("_id", ME).put("firstname", "Me").put("network_admin", false));
        await("the account user", () -> {
            AccountDB account = AccountDBGetter.with().first().get();
            return account != null && account.getUser() != null && ME.equals(account.getUser().get_id());
        });
    }

    private static String task(String id, String owner, long createdAt, long dueDate, boolean done,
                               String assignee, boolean assigneeDone) throws Exception {
        return new JSONObject().put("_id", id).put("ownerId", owner).put("taskTitle", id)
                .put("createdAt", createdAt).put("dueDate", dueDate).put("isDone", done).put("deleted", false)
                .put("assignees", new JSONArray().put(new JSONObject()
                        .put("assigneeId", assignee).put("isDone", assigneeDone))).toString();
    }

    /**
     * Stores a task page as GetTaskRequest does. JSON travels as text: org.json is Android's, and
     * JUnit sees this class's method signatures outside Robolectric's class loader.
     */
    private static void storeTasks(String... tasks) {
        RealmUtil.executeTransaction(RealmLogger.getConfig(),
                realm -> Task.craeteOrUpdate(realm, new JSONArray("[" + String.join(",", tasks) + "]")));
    }

    /** or() between builder conditions, and the completed-tasks query's groups, not() and link paths. */
    @Test
    public void conditionsCombineWithOrAndGroups() throws Exception {
        for (String[] u : new String[][]{{"or-1", "Ada", "Lee"}, {"or-2", "Bo", "Lee"}, {"or-3", "Cy", "Lee"}}) {
            run("user " + u[0], UserDBCreator.with().set_id(u[0]).setFirstname(u[1]).setLastname(u[2])
                    .createOrUpdateObjectFromJson());
        }
        assertEquals(Arrays.asList("or-1", "or-3"), map(UserDBGetter.with().lastnameEqualTo("Lee")
                .firstnameEqualTo("Ada").or().firstnameEqualTo("Cy").sortBy_id().get(), UserDB::get_id));

        signIn();
        storeTasks(task("c-owner-done", ME, 1, 0, true, "u-x", false),
                task("c-mine-done", "u-x", 2, 0, false, ME, true),
                task("c-owner-open", ME, 3, 0, false, "u-x", true),
                task("c-mine-open", "u-x", 4, 0, false, ME, false),
                task("c-not-mine", "u-x", 5, 0, true, "u-y", true));
        List<String> completed = map(Task.getCompletedAll(), TaskDB::get_id);
        completed.removeIf(id -> !id.startsWith("c-"));
        completed.sort(null);
        assertEquals(Arrays.asList("c-mine-done", "c-owner-done"), completed);
    }

    /** My task list: sortValue (overdue, due, none) descending, then dueDate up, then createdAt down. */
    @Test
    public void taskListSortsOnThreeFields() throws Exception {
        signIn();
        long now = System.currentTimeMillis();
        storeTasks(task("s-none-old", "u-x", 100, 0, false, ME, false),
                task("s-none-new", "u-x", 200, 0, false, ME, false),
                task("s-due-later", "u-x", 50, now + 3 * DAY, false, ME, false),
                task("s-due-soon", "u-x", 40, now + 2 * DAY, false, ME, false),
                task("s-overdue", "u-x", 10, 1000, false, ME, false));
        Task.processSortFieldAsync();
        await("sort values", () -> TaskDBGetter.with().sortValueEqualTo(0).count() == 0);

        List<String> mine = map(Task.getMyTask(), TaskDB::get_id);
        mine.removeIf(id -> !id.startsWith("s-"));
        assertEquals(Arrays.asList("s-overdue", "s-due-soon", "s-due-later", "s-none-new", "s-none-old"), mine);
    }

    /** A second create with the same _id updates that row; columns it doesn't set keep their values. */
    @Test
    public void creatorUpsertsByPrimaryKey() {
        run("first write", UserDBCreator.with().set_id("up-1").setFirstname("Ann").setEmail("ann@example.com")
                .createOrUpdateObjectFromJson());
        run("second write", UserDBCreator.with().set_id("up-1").setLastname("Lee").createOrUpdateObjectFromJson());

        List<UserDB> rows = UserDBGetter.with()._idIn(new String[]{"up-1"}).get();
        assertEquals(1, rows.size());
        assertEquals("Ann", rows.get(0).getFirstname());
        assertEquals("Lee", rows.get(0).getLastname());
        assertEquals("ann@example.com", rows.get(0).getEmail());
    }

    /** A server group with users and its discussion thread: the users go into the group's list. */
    @Test
    public void groupJsonFillsNestedLists() throws Exception {
        String json = new JSONObject().put("_id", "g-nest").put("name", "Team").put("type", "group_chat")
                .put("users", new JSONArray()
                        .put(new JSONObject().put("_id", "gu-1").put("firstname", "Ann"))
                        .put(new JSONObject().put("_id", "gu-2").put("firstname", "Ben")))
                .put("discussionThread", new JSONObject().put("_id", "t-nest").put("gid", "g-nest")
                        .put("type", "discussion").put("name", "General").put("created", 5L)
                        .put("user", new JSONObject().put("_id", "gu-1").put("firstname", "Ann"))).toString();
        RealmUtil.executeTransaction(RealmLogger.getConfig(), realm -> Group.createOrUpdate(realm, new JSONObject(json)));

        Realm realm = RealmLogger.getRealmInstance();
        try {
            GroupDB group = GroupDBGetter.with()._idEqualTo("g-nest").get(realm);
            assertEquals("Team", group.getName());
            assertEquals(Arrays.asList("Ann", "Ben"), map(group.getUsers(), UserDB::getFirstname));
            assertEquals(Arrays.asList("gu-1", "gu-2"),
                    map(UserDBGetter.with()._idIn(new String[]{"gu-1", "gu-2"}).sortBy_id().get(realm), UserDB::get_id));
            assertEquals("General", Group.getGeneralDiscussionThread(realm, "g-nest").getName());
        } finally {
            RealmLogger.closeRealm(realm);
        }
    }

    /**
     * From the main thread a builder writes in a background transaction: the row arrives after the
     * commit (OnSuccess), and a failed write reaches the subscriber as an error (OnError).
     */
    @Test
    public void asyncWriteReportsSuccessAfterCommitAndErrors() {
        Object row = run("created row", UserDBCreator.with().set_id("async-1").setFirstname("Ann")
                .createOrUpdateObjectFromJson()).get();
        assertEquals("Ann", ((UserDB) row).getFirstname());
        assertEquals(Long.valueOf(1), UserDBGetter.with()._idIn(new String[]{"async-1"}).count());

        Object failure = run("write without its key", UserDBCreator.with().setFirstname("Nobody")
                .createOrUpdateObjectFromJson()).get();
        assertTrue(String.valueOf(failure), failure instanceof IllegalArgumentException);
        assertEquals(Long.valueOf(0), UserDBGetter.with().firstnameEqualTo("Nobody").count());
    }

    /** A member list observed as WorkspaceMembersFragment does sees rows committed afterwards, in order. */
    @Test
    public void resultsObserverSeesCommit() {
        List<List<String>> seen = new ArrayList<>();
        Subscription subscription = GroupUserDBGetter.with().gidEqualTo("g-live").sortByIndex()
                .getAsync(RealmLogger.getInstance())
                .subscribe(results -> seen.add(map(results, GroupUserDB::getFirstname)));
        GroupUserDBCreator.with().setUniqueId("g-live-b").set_id("b").setGid("g-live").setIndex(2)
                .setFirstname("Bea").createOrUpdateObjectFromJson();
        await("the first member", () -> seen.contains(Arrays.asList("Bea")));
        GroupUserDBCreator.with().setUniqueId("g-live-a").set_id("a").setGid("g-live").setIndex(1)
                .setFirstname("Al").createOrUpdateObjectFromJson();
        await("both members", () -> seen.get(seen.size() - 1).equals(Arrays.asList("Al", "Bea")));
        subscription.unsubscribe();
    }

    /** The setter keys each matched row by its primary key (uniqueId), so edit() updates rows in place. */
    @Test
    @SuppressWarnings("unchecked")
    public void setterUpdatesMatchedRowsByPrimaryKey() {
        for (String id : new String[]{"e1", "e2"}) {
            run("member " + id, GroupUserDBCreator.with().setUniqueId("g-edit-" + id).set_id(id).setGid("g-edit")
                    .setFirstname("Old").createOrUpdateObjectFromJson());
        }
        Object edited = run("edit", GroupUserDBGetter.with().gidEqualTo("g-edit").edit().setFirstname("New").execute()).get();
        assertTrue(String.valueOf(edited), edited instanceof List);
        assertEquals(2, ((List<GroupUserDB>) edited).size());

        List<GroupUserDB> stored = GroupUserDBGetter.with().gidEqualTo("g-edit").sortBy_id().get();
        assertEquals(Arrays.asList("New", "New"), map(stored, GroupUserDB::getFirstname));
        assertEquals(Arrays.asList("e1", "e2"), map(stored, GroupUserDB::get_id));
    }
}
