/*
 * Collects NetworkDB field values in a map keyed by field name and then writes them as one record
 * in a single Realm transaction, turning the map into a JSONObject for
 * createOrUpdateObjectFromJson. Setters chain and may be called in any order, and only keys that
 * were set end up in the JSON. On the UI thread the write runs through executeTransactionAsync. On
 * other threads it runs synchronously through RealmUtil.executeTransaction. Either way the caller
 * receives an AsyncSubject that releases the written object once the transaction finishes, or an
 * error if it fails.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.NetworkDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings({"ConstantConditions", "unchecked"})
public class NetworkDBCreator {

	// Pending field values. Setting the same field twice keeps only the last value, and int and
	// boolean arguments are stored as boxed Integer and Boolean values.
	private final HashMap<String, Object> data = new HashMap<>();

	protected NetworkDBCreator() {
	}

	// Each call returns a new builder with its own empty map, so separate builders never share
	// field values.
	public static NetworkDBCreator with() {
		return new NetworkDBCreator();
	}

	public NetworkDBCreator set_id(final String _id) {
		data.put("_id", _id);
		return this;
	}

	public NetworkDBCreator setName(final String name) {
		data.put("name", name);
		return this;
	}

	public NetworkDBCreator setLogo(final String logo) {
		data.put("logo", logo);
		return this;
	}

	public NetworkDBCreator setCover_photo(final String cover_photo) {
		data.put("cover_photo", cover_photo);
		return this;
	}

	public NetworkDBCreator setDescription(final String description) {
		data.put("description", description);
		return this;
	}

	public NetworkDBCreator setTheme_color(final String theme_color) {
		data.put("theme_color", theme_color);
		return this;
	}

	public NetworkDBCreator setAction_color(final String action_color) {
		data.put("action_color", action_color);
		return this;
	}

	public NetworkDBCreator setNotification_color(final String notification_color) {
		data.put("notification_color", notification_color);
		return this;
	}

	public NetworkDBCreator setUser_agreement(final String user_agreement) {
		data.put("user_agreement", user_agreement);
		return this;
	}

	public NetworkDBCreator setCommendation_sent_point_value(final int commendation_sent_point_value) {
		data.put("commendation_sent_point_value", commendation_sent_point_value);
		return this;
	}

	public NetworkDBCreator setCommendation_received_point_value(final int commendation_received_point_value) {
		data.put("commendation_received_point_value", commendation_received_point_value);
		return this;
	}

	public NetworkDBCreator setCommendation_quota(final int commendation_quota) {
		data.put("commendation_quota", commendation_quota);
		return this;
	}

	public NetworkDBCreator setSecurity_level(final int security_level) {
		data.put("security_level", security_level);
		return this;
	}

	public NetworkDBCreator setAllow_simple_announcements(final boolean allow_simple_announcements) {
		data.put("allow_simple_announcements", allow_simple_announcements);
		return this;
	}

	public NetworkDBCreator setAllow_broadcast(final boolean allow_broadcast) {
		data.put("allow_broadcast", allow_broadcast);
		return this;
	}

	public NetworkDBCreator setAllow_commendation(final boolean allow_commendation) {
		data.put("allow_commendation", allow_commendation);
		return this;
	}

	public NetworkDBCreator setAllow_community(final boolean allow_community) {
		data.put("allow_community", allow_community);
		return this;
	}

	public NetworkDBCreator setAllow_chat(final boolean allow_chat) {
		data.put("allow_chat", allow_chat);
		return this;
	}

	public NetworkDBCreator setAllow_invite(final boolean allow_invite) {
		data.put("allow_invite", allow_invite);
		return this;
	}

	public NetworkDBCreator setAllow_account_update(final boolean allow_account_update) {
		data.put("allow_account_update", allow_account_update);
		return this;
	}

	public NetworkDBCreator setAllow_password_update(final boolean allow_password_update) {
		data.put("allow_password_update", allow_password_update);
		return this;
	}

	public NetworkDBCreator setAllow_title_update(final boolean allow_title_update) {
		data.put("allow_title_update", allow_title_update);
		return this;
	}

	public NetworkDBCreator setAllow_status(final boolean allow_status) {
		data.put("allow_status", allow_status);
		return this;
	}

	public NetworkDBCreator setAllow_mood_sticker(final boolean allow_mood_sticker) {
		data.put("allow_mood_sticker", allow_mood_sticker);
		return this;
	}

	public NetworkDBCreator setAllow_password_reset(final boolean allow_password_reset) {
		data.put("allow_password_reset", allow_password_reset);
		return this;
	}

	public NetworkDBCreator setAllow_registration(final boolean allow_registration) {
		data.put("allow_registration", allow_registration);
		return this;
	}

	public NetworkDBCreator setDefault_tab(final String default_tab) {
		data.put("default_tab", default_tab);
		return this;
	}

	public NetworkDBCreator setHome_search_disabled(final boolean home_search_disabled) {
		data.put("home_search_disabled", home_search_disabled);
		return this;
	}

	public NetworkDBCreator setHome_search_chats_disabled(final boolean home_search_chats_disabled) {
		data.put("home_search_chats_disabled", home_search_chats_disabled);
		return this;
	}

	public NetworkDBCreator setHome_search_messages_disabled(final boolean home_search_messages_disabled) {
		data.put("home_search_messages_disabled", home_search_messages_disabled);
		return this;
	}

	public NetworkDBCreator setVerificationCode(final String verificationCode) {
		data.put("verificationCode", verificationCode);
		return this;
	}

	public NetworkDBCreator setVoiceCallLimit(final int voiceCallLimit) {
		data.put("voiceCallLimit", voiceCallLimit);
		return this;
	}

	public NetworkDBCreator setVideoCallLimit(final int videoCallLimit) {
		data.put("videoCallLimit", videoCallLimit);
		return this;
	}

	/**
	 * Create new record with the given instance data from builder
	 * <p>! IMPORTANT NOTE: On the UI thread this method creates the record using realm's executeTransactionAsync() method,
	 * on a background thread the record is created synchronously. When we are using this method on UI thread,
	 * you have to bear in mind that the changes made to the realm object created will not be immediately available,
	 * since this method is going to return an observable made from the inserted NetworkDB. You can listen to the
	 * emitted NetworkDB to get the object.</p>
	 *
	 * @return Observable<NetworkDB>
	 */
	public Observable<NetworkDB> createOrUpdateObjectFromJson() {
		// An AsyncSubject passes on only the last onNext value, and only after onCompleted, so
		// subscribers see nothing until the transaction has finished. Subscribers that arrive
		// later still get that value or the error.
		final AsyncSubject<NetworkDB> asyncSubject = AsyncSubject.create();
		if (Utilities.isUiThread()) {
			Realm temp = null;
			try {
				temp = RealmLogger.getRealmInstance();
				// Realm runs the transaction body on its own background thread and delivers
				// OnSuccess or OnError back to the calling thread.
				temp.executeTransactionAsync(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						// copyFromRealm detaches the written object so it can still be used after
						// the transaction ends and on other threads. Emitting it here only stores
						// it in the subject; if the commit then fails, onError means subscribers
						// get the error instead of this value.
						asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(NetworkDB.class, new JSONObject(data))));
					}
				}, new Realm.Transaction.OnSuccess() {
					@Override
					public void onSuccess() {
						// This is the point where the stored NetworkDB is delivered to subscribers
						// on the UI-thread path.
						asyncSubject.onCompleted();
					}
				}, new Realm.Transaction.OnError() {
					@Override
					public void onError(Throwable error) {
						asyncSubject.onError(error);
					}
				});
			} catch (Exception e) {
				// This catch covers failures before the transaction was handed to Realm, such as
				// getting the Realm instance.
				asyncSubject.onError(e);
			} finally {
				RealmLogger.closeRealm(temp);
			}
		} else {
			// On a background thread the whole write completes before this method returns.
			RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
				@Override
				public void execute(Realm realm) throws Exception {
					try {
						// Unlike the UI-thread path, the value emitted here is the object returned
						// by Realm directly, not a detached copy.
						asyncSubject.onNext(realm.createOrUpdateObjectFromJson(NetworkDB.class, new JSONObject(data)));
					} catch (Exception e) {
						asyncSubject.onError(e);
						// The exception is rethrown after notifying subscribers, so the failure
						// also reaches RealmUtil.executeTransaction and the write is not treated
						// as successful.
						throw e;
					}
					// This is reached only when the write succeeded, and it delivers the object
					// while still inside the transaction body.
					asyncSubject.onCompleted();
				}
			});
		}
		// On the UI-thread path the subject is usually still pending when returned. On the
		// background path it has already completed or failed.
		return asyncSubject;
	}
}
