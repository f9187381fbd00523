/*
 * Static helpers that pair a server RPC on a group with the matching change in the local Realm
 * store. Most methods send an RpcService call through RxJsonStream, take the first reply, and then
 * edit GroupDB, ThreadDB or UserDB rows. Those methods report the outcome through a PublishSubject
 * that they return. The work starts as soon as the method is called and the subject does not
 * replay, so callers should subscribe at once. Where a method opens a Realm itself, it closes that
 * Realm on completion or on error. The remaining methods write raw group JSON into Realm and prune
 * stale group rows.
 */
package com.syvavia.recents.model;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.notification.BadgesSingleton;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.realm.UserDBGetter;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class Group
{
	/**
	 * Nothing is returned. The local notification setting changes only after the server replies,
	 * and errors are only logged.
	 */
	public static void updateNotification(final String gid, final String notification)
	{
		RxJsonStream.get().rpc("group.setNotificationSetting", gid, notification)
			.first()
			.flatMap(new Func1<RxRpcCallback.Result, Observable<List<GroupDB>>>() {
				@Override
				public Observable<List<GroupDB>> call(RxRpcCallback.Result result) {
					return GroupDBGetter.with()._idEqualTo(gid).edit().setNotification(notification).execute();
				}
			})
			.subscribe(BaseObserver.logOnError());
	}

	public static int getUnreadCount(final String gid)
	{
		// Reads the synced unread count held by BadgesSingleton, with no network or Realm access.
		return BadgesSingleton.getInstance().getSyncedUnreadCount(gid, "");
	}

	public static Observable<String> unfollow(final String gid, final String uid)
	{
		// This Realm stays open across the async lookup below and is closed only in onError or
		// onCompleted.
		final Realm realm = RealmLogger.getRealmInstance();
		final PublishSubject<String> publishSubject = PublishSubject.create();

		RxJsonStream.get().rpc("group.leave", gid, uid)
			.flatMap(new Func1<RxRpcCallback.Result, Observable<GroupDB>>() {
				@Override
				public Observable<GroupDB> call(RxRpcCallback.Result result) {
					return GroupDBGetter.with()._idEqualTo(gid).getAsync(realm);
				}
			})
			.first()
			.flatMap(new Func1<GroupDB, Observable<List<GroupDB>>>() {
				@Override
				public Observable<List<GroupDB>> call(GroupDB groupDB) {
					// The count is adjusted from the stored value rather than read back from the
					// server. For example, 5 members stored becomes 4.
					return GroupDBGetter.with()._idEqualTo(gid).edit().setIsPartOfGroup(false).setUserCount(groupDB.getUserCount() - 1).execute();
				}
			}).subscribe(new BaseObserver<List<GroupDB>>() {
			@Override
			public void onNext(List<GroupDB> groupDBs)
			{
				// One gid is emitted for each list that the edit produces.
				publishSubject.onNext(gid);
			}

			@Override
			public void onError(Throwable e)
			{
				// Both terminal paths close the Realm opened above, because the lookup may still
				// depend on it until then.
				RealmLogger.closeRealm(realm);
				publishSubject.onError(e);
			}

			@Override
			public void onCompleted()
			{
				RealmLogger.closeRealm(realm);
				publishSubject.onCompleted();
			}
		});

		return publishSubject;
	}

	public static Observable<String> follow(final String gid, final String uid)
	{
		// This mirrors unfollow, with group.join in place of group.leave.
		final Realm realm = RealmLogger.getRealmInstance();
		final PublishSubject<String> publishSubject = PublishSubject.create();

		RxJsonStream.get().rpc("group.join", gid, uid)
			.flatMap(new Func1<RxRpcCallback.Result, Observable<GroupDB>>()
			{
				@Override
				public Observable<GroupDB> call(RxRpcCallback.Result result)
				{
					return GroupDBGetter.with()._idEqualTo(gid).getAsync(realm);
				}
			}).first().flatMap(new Func1<GroupDB, Observable<List<GroupDB>>>()
		{
			@Override
			public Observable<List<GroupDB>> call(GroupDB groupDB)
			{
				// Marks the user as a member and raises the stored count by one. For example, 5
				// becomes 6.
				return GroupDBGetter.with()._idEqualTo(gid).edit().setIsPartOfGroup(true).setUserCount(groupDB.getUserCount() + 1).execute();
			}
		}).subscribe(new BaseObserver<List<GroupDB>>()
		{
			@Override
			public void onNext(List<GroupDB> groupDBs)
			{
				publishSubject.onNext(gid);
			}

			@Override
			public void onError(Throwable e)
			{
				RealmLogger.closeRealm(realm);
				publishSubject.onError(e);
			}

			@Override
			public void onCompleted()
			{
				RealmLogger.closeRealm(realm);
				publishSubject.onCompleted();
			}
		});

		return publishSubject;
	}

	/**
	 * Fetches the member list from the server, replaces the group's local user list with it, and
	 * emits detached copies of those users.
	 */
	public static Observable<List<UserDB>> getUser(final String gid)
	{
		final PublishSubject<List<UserDB>> publishSubject = PublishSubject.create();

		RxJsonStream.get().rpc("group.getUsers", gid)
			.map(ModelFilters.RESULT_1_TO_JSONARRAY)
			.first()
			.subscribe(new BaseObserver<JSONArray>() {
				@Override
				public void onNext(final JSONArray jsonArray)
				{
					Realm temp = null;

					try {
						temp = RealmLogger.getRealmInstance();

						// The transaction runs on its own background Realm, which is passed to
						// execute. This is why temp can be closed in finally right after
						// scheduling.
						temp.executeTransactionAsync(new Realm.Transaction()
						{
							@Override
							public void execute(Realm realm)
							{
								RealmList<UserDB> users = new RealmList<>();

								for (int i = 0; i < jsonArray.length(); ++i) {
									final JSONObject jsonObject = jsonArray.optJSONObject(i);
									// Each element is upserted as a user, so members already
									// stored are updated rather than duplicated.
									final UserDB userDB = User.createOrUpdate(realm, jsonObject).db;
									users.add(userDB);
								}

								// Assumes the group row already exists locally.
								final GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get(realm);
								groupDB.setUsers(users);
								// The count is taken from the list just built. For example, a
								// 3-element array sets the count to 3.
								groupDB.setUserCount(users.size());

								// The copies are emitted from inside the transaction, ahead of the
								// commit. onCompleted follows only once OnSuccess fires.
								publishSubject.onNext(realm.copyFromRealm(users));
							}
						}, new Realm.Transaction.OnSuccess()
						{
							@Override
							public void onSuccess()
							{
								publishSubject.onCompleted();
							}
						}, new Realm.Transaction.OnError()
						{
							@Override
							public void onError(Throwable error)
							{
								publishSubject.onError(error);
							}
						});
					} catch (Exception e) {
						// A failure to open the Realm or to schedule the transaction becomes an
						// error on the subject.
						publishSubject.onError(e);
					} finally {
						RealmLogger.closeRealm(temp);
					}
				}

				@Override
				public void onError(Throwable e) {
					publishSubject.onError(e);
				}
			});

		return publishSubject;
	}

	/**
	 * Adds the user on the server, then appends the local user row to the group's list and emits a
	 * detached copy of that user.
	 */
	public static Observable<UserDB> addUser(final String gid, final String uid)
	{
		final PublishSubject<UserDB> publishSubject = PublishSubject.create();

		RxJsonStream.get().rpc("group.addUser", gid, uid)
			.first()
			.subscribe(new BaseObserver<RxRpcCallback.Result>() {
				@Override
				public void onNext(RxRpcCallback.Result result)
				{
					Realm temp = null;

					try {
						temp = RealmLogger.getRealmInstance();

						temp.executeTransactionAsync(new Realm.Transaction()
						{
							@Override
							public void execute(Realm realm)
							{
								final GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get(realm);
								final UserDB userDB = UserDBGetter.with()._idEqualTo(uid).get(realm);
								// A RealmList accepts duplicates. A user already listed gains a
								// second entry, and the count below includes it.
								groupDB.getUsers().add(userDB);
								// The count is recomputed from the list size rather than
								// incremented, so it always matches the stored list.
								groupDB.setUserCount(groupDB.getUsers().size());

								publishSubject.onNext(realm.copyFromRealm(userDB));
							}
						}, new Realm.Transaction.OnSuccess()
						{
							@Override
							public void onSuccess()
							{
								publishSubject.onCompleted();
							}
						}, new Realm.Transaction.OnError()
						{
							@Override
							public void onError(Throwable error)
							{
								publishSubject.onError(error);
							}
						});
					} catch (Exception e) {
						publishSubject.onError(e);
					} finally {
						RealmLogger.closeRealm(temp);
					}
				}

				@Override
				public void onError(Throwable e) {
					publishSubject.onError(e);
				}
			});

		return publishSubject;
	}

	/**
	 * Removes the user on the server, then drops the user from the group's local list and emits a
	 * detached copy of the removed user.
	 */
	public static Observable<UserDB> removeUser(final String gid, final String uid)
	{
		final PublishSubject<UserDB> publishSubject = PublishSubject.create();

		RxJsonStream.get().rpc("group.removeUser", gid, uid)
			.first()
			.subscribe(new BaseObserver<RxRpcCallback.Result>() {
				@Override
				public void onNext(RxRpcCallback.Result result)
				{
					Realm temp = null;

					try {
						temp = RealmLogger.getRealmInstance();

						temp.executeTransactionAsync(new Realm.Transaction()
						{
							@Override
							public void execute(Realm realm)
							{
								final GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get(realm);
								final UserDB userDB = UserDBGetter.with()._idEqualTo(uid).get(realm);
								// Removes only the first matching entry from the list.
								groupDB.getUsers().remove(userDB);
								groupDB.setUserCount(groupDB.getUsers().size());

								publishSubject.onNext(realm.copyFromRealm(userDB));
							}
						}, new Realm.Transaction.OnSuccess()
						{
							@Override
							public void onSuccess()
							{
								publishSubject.onCompleted();
							}
						}, new Realm.Transaction.OnError()
						{
							@Override
							public void onError(Throwable error)
							{
								publishSubject.onError(error);
							}
						});
					} catch (Exception e) {
						publishSubject.onError(e);
					} finally {
						RealmLogger.closeRealm(temp);
					}
				}

				@Override
				public void onError(Throwable e) {
					publishSubject.onError(e);
				}
			});

		return publishSubject;
	}

	/**
	 * Looks up the signed-in account's user id, removes that user from the group on the server,
	 * and marks every local thread of the group as deleted. It then emits the gid and, on
	 * completion, deletes the group row.
	 */
	public static Observable<String> leave(final String gid)
	{
		final Realm realm = RealmLogger.getRealmInstance();
		final PublishSubject<String> publishSubject = PublishSubject.create();

		AccountDBGetter.with().first().getAsync(realm)
			.flatMap(new Func1<AccountDB, Observable<RxRpcCallback.Result>>()
			{
				@Override
				public Observable<RxRpcCallback.Result> call(AccountDB accountDB)
				{
					final String uid = accountDB.getUser().get_id();
					// The Realm is needed only to read the account, so it is closed before the RPC
					// starts.
					RealmLogger.closeRealm(realm);
					return RxJsonStream.get().rpc("group.removeUser", gid, uid);
				}
			}).first().flatMap(new Func1<RxRpcCallback.Result, Observable<List<ThreadDB>>>()
		{
			@Override
			public Observable<List<ThreadDB>> call(RxRpcCallback.Result result)
			{
				// The threads are flagged as deleted rather than removed.
				return ThreadDBGetter.with().gidEqualTo(gid).edit().setIsDeleted(true).execute();
			}
		}).subscribe(new BaseObserver<List<ThreadDB>>()
		{
			@Override
			public void onNext(List<ThreadDB> threadDBs)
			{
				publishSubject.onNext(gid);
			}

			@Override
			public void onCompleted()
			{
				publishSubject.onCompleted();
				// The group row is deleted after subscribers have been told of completion.
				GroupDBGetter.with()._idEqualTo(gid).delete();
			}

			@Override
			public void onError(Throwable e)
			{
				publishSubject.onError(e);
			}
		});

		return publishSubject;
	}

	/**
	 * Follows the same account lookup as leave but calls group.archive. On success it only flags
	 * the local group as archived and keeps its threads.
	 */
	public static Observable<String> archive(final String gid)
	{
		final Realm realm = RealmLogger.getRealmInstance();
		final PublishSubject<String> publishSubject = PublishSubject.create();

		AccountDBGetter.with().first().getAsync(realm)
			.flatMap(new Func1<AccountDB, Observable<RxRpcCallback.Result>>()
			{
				@Override
				public Observable<RxRpcCallback.Result> call(AccountDB accountDB)
				{
					final String uid = accountDB.getUser().get_id();
					// As in leave, the Realm is closed once the user id has been read.
					RealmLogger.closeRealm(realm);
					return RxJsonStream.get().rpc("group.archive", gid, uid);
				}
			}).first().flatMap(new Func1<RxRpcCallback.Result, Observable<List<GroupDB>>>()
		{
			@Override
			public Observable<List<GroupDB>> call(RxRpcCallback.Result result)
			{
				return GroupDBGetter.with()._idEqualTo(gid).edit().setIsArchived(true).execute();
			}
		}).subscribe(new BaseObserver<List<GroupDB>>()
		{
			@Override
			public void onNext(List<GroupDB> groupDBs)
			{
				publishSubject.onNext(gid);
			}

			@Override
			public void onCompleted()
			{
				publishSubject.onCompleted();
			}

			@Override
			public void onError(Throwable e)
			{
				publishSubject.onError(e);
			}
		});

		return publishSubject;
	}

	/**
	 * Upserts one group from JSON in a background transaction using the shared Realm config.
	 */
	public static void createOrUpdate(final JSONObject data)
	{
		RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction()
		{
			@Override
			public void execute(Realm realm) throws Exception
			{
				com.syvavia.Models.Group.createOrUpdate(realm, data);
			}
		});
	}

	/**
	 * Upserts every element of the array within one background transaction.
	 */
	public static void createOrUpdate(final JSONArray data)
	{
		RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction()
		{
			@Override
			public void execute(Realm realm) throws Exception
			{
				for (int i = 0; i < data.length(); ++i) {
					com.syvavia.Models.Group.createOrUpdate(realm, data.optJSONObject(i));
				}
			}
		});
	}

	/**
	 * Builds a single delete query. Every given id is excluded, and each distinct type is added
	 * once as a condition. An empty list names no type, so nothing is deleted.
	 */
	public static void retainAll(final List<GroupDB> groupDBs)
	{
		// Returns before any query is built when the list is empty.
		if (groupDBs.isEmpty()) return;
		final GroupDBGetter groupDBGetter = GroupDBGetter.with();
		final List<String> types = new ArrayList<>();

		for (final GroupDB groupDB : groupDBs) {
			groupDBGetter._idNotEqualTo(groupDB.get_id());

			if (!types.contains(groupDB.getType())) {
				types.add(groupDB.getType());
			}
		}

		// For rows a and b of type X and row c of type Y, the query gets id≠a, id≠b, id≠c, type=X
		// and type=Y. GroupDBGetter decides how these conditions combine.
		for (final String type : types) {
			groupDBGetter.typeEqualTo(type);
		}

		groupDBGetter.delete();
	}
}
