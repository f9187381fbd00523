/*
 * Reads and writes one push token kept in Realm as a GcmToken row under the fixed id "token". Each
 * call opens its own Realm and closes it in finally, and any exception is logged and turned into
 * Optional.absent() or false.
 */
package com.syvavia.push.model;

import com.syvavia.App.RealmLogger;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import io.realm.Realm;

import timber.log.Timber;

public class PushToken {

    private static final String TOKEN = "token";

    private PushToken() {
    }

    public static Optional<String> get() {
        Realm realm = null;

        try {
            realm = RealmLogger.getRealmInstance();
            // Takes the first GcmToken row without filtering by id; a row whose token is null also
            // yields absent.
            final GcmToken token = realm.where(GcmToken.class).findFirst();

            if (token != null) {
                return Optional.fromNullable(token.getToken());
            }
        } catch (Exception e) {
            // Exception messages can be null, so the log text falls back to an empty string.
            Timber.e(e, Strings.nullToEmpty(e.getMessage()));
        } finally {
            RealmLogger.closeRealm(realm);
        }

        return Optional.absent();
    }

    public static boolean save(final String token) {
        Realm realm = null;

        try {
            realm = RealmLogger.getRealmInstance();
            final GcmToken gcmToken = new GcmToken();
            gcmToken.setId(TOKEN);
            gcmToken.setToken(token);

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(gcmToken);
            realm.commitTransaction();

            return true;
        } catch (Exception e) {
            Timber.e(e, Strings.nullToEmpty(e.getMessage()));

            // Cancel only when a transaction is open: if getRealmInstance threw, realm is still
            // null and no transaction began.
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            RealmLogger.closeRealm(realm);
        }

        return false;
    }

}
