/*
 * Replaces and reads the stored tag types. updateTagTypes runs one async transaction that deletes
 * every TagTypeDB row and then inserts the JSON array, so types missing from the new array
 * disappear. all returns unmanaged copies sorted by name. findByName works within the caller's
 * Realm and returns a managed object.
 */
package com.syvavia.Models;

import com.syvavia.App.RealmLogger;
import com.syvavia.eko.Utils.RealmUtil;
import com.google.common.collect.Lists;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONArray;

public class TagTypes {

    public static void updateTagTypes(final JSONArray tagTypes) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // Deleting inside the same transaction as the insert means readers see either the
                // old set or the new one, never a mix.
                realm.delete(TagTypeDB.class);
                realm.createOrUpdateAllFromJson(TagTypeDB.class, tagTypes);
            }
        });
    }

    public static List<TagType> all() {
        Realm realm = RealmLogger.getRealmInstance();
        RealmResults<TagTypeDB> results = realm.where(TagTypeDB.class).findAllSorted("name");

        final List<TagType> tagTypes = Lists.newArrayListWithCapacity(results.size());

        for (TagTypeDB realmTagType : results) {
            // Copying detaches each object, which is required because the Realm is closed just
            // below.
            tagTypes.add(realm.copyFromRealm(realmTagType));
        }

        RealmLogger.closeRealm(realm);
        return tagTypes;
    }

    /**
     * This returns the first match or null, and the result stays usable only while the caller's
     * Realm is open.
     */
    public static TagTypeDB findByName(Realm realm, String tagTypeName) {
        return realm.where(TagTypeDB.class)
                .equalTo("name", tagTypeName)
                .findFirst();
    }
}
