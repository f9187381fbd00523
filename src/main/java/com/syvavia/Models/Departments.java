/*
 * Static helpers over stored departments: a lookup by name and a count, both on the caller's
 * Realm, plus a name-sorted list of all departments. `createOrUpdateDepartmentsDB` syncs the store
 * with a server JSON array in one async transaction. It first snapshots every stored department,
 * then creates or updates one record per valid entry by `_id`. Finally it deletes every department
 * the array did not mention, so a non-empty array replaces the whole set.
 */
package com.syvavia.Models;

import android.text.TextUtils;

import com.syvavia.App.RealmLogger;
import com.syvavia.eko.Utils.RealmUtil;
import com.google.common.collect.Sets;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class Departments {

  /**
   * Returns null when no department has this exact name, and the first match if several do.
   */
  public static DepartmentsDB findByName(final Realm realm, String name) {
    return realm
        .where(DepartmentsDB.class)
        .equalTo("name", name)
        .findFirst();
  }

  /**
   * Realm's count is a `long`, narrowed here to `int`.
   */
  public static int getDepartmentsCount(final Realm realm) {
    return (int) realm
        .where(DepartmentsDB.class)
        .count();
  }

  public static RealmResults<DepartmentsDB> getDepartmentsAll() {
    Realm realm = RealmLogger.getRealmInstance();
    // Results come back in ascending order of `name`.
    RealmResults<DepartmentsDB> result = realm.where(DepartmentsDB.class).findAllSorted("name");
    RealmLogger.closeRealm(realm);
    return result;
  }

  public static void createOrUpdateDepartmentsDB(final JSONArray array) {

    // A null or empty array returns at once, so it never clears the stored departments.
    if (array == null || array.length() == 0) {
      return;
    }

    // The transaction runs asynchronously, so this method returns before any write is applied.
    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
      @Override
      public void execute(Realm realm) throws Exception {

        // Every department stored before the sync starts here; entries seen in the array are taken
        // out, and whatever remains is deleted.
        Set<DepartmentsDB> oldDepartments = Sets.newHashSet(realm.where(DepartmentsDB.class)
            .findAll());

        for (int i = 0; i < array.length(); i++) {

          JSONObject object = array.optJSONObject(i);

          // Non-object entries come back as null and are skipped, so the logged text reads "null".
          if (object == null) {
            String message = String.format("Could not parse JSON object: %s", object);
            Timber.e(new Exception(message), message);
            continue;
          }

          String id = object.optString("_id");
          String name = object.optString("name");
          String typeId = object.optString("typeId");
          // A missing `userCount` becomes 0 and is not treated as an error.
          int userCount = object.optInt("userCount");

          // optString returns "" rather than null for missing keys
          if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name) || TextUtils.isEmpty(typeId)) {
            String message = String.format("Missing field: id: %s, name: %s, typeId: %s, "
                    + "userCount: %s",
                id, name, typeId, userCount);
            Timber.e(new Exception(message), message);
            continue;
          }

          DepartmentsDB departMentsDB = realm
              .where(DepartmentsDB.class)
              .equalTo("_id", id)
              .findFirst();

          if (departMentsDB == null) {
            departMentsDB = createDepartmentsDB(realm, id, name, typeId, userCount);
          } else {
            update(departMentsDB, name, typeId, userCount);
          }

          // Example: stored a, b, c and array a, d gives a updated, d created, and b and c deleted
          // below.
          oldDepartments.remove(departMentsDB);
        }

        for (DepartmentsDB departmentsDB : oldDepartments) {
          Timber.e("Removing old department: %s", departmentsDB);
          departmentsDB.deleteFromRealm();
        }
      }
    });
  }

  private static DepartmentsDB createDepartmentsDB(Realm realm,
      String id,
      String name,
      String typeId,
      int userCount) {
    // Creates with `id` as primary key; the `_id` query just above ensures no record with it
    // exists yet.
    DepartmentsDB departmentsDB = realm.createObject(DepartmentsDB.class, id);
    departmentsDB.setName(name);
    departmentsDB.setTypeId(typeId);
    departmentsDB.setUserCount(userCount);

    return departmentsDB;
  }

  private static void update(DepartmentsDB departMentsDB,
      String name,
      String typeId,
      int userCount) {
    departMentsDB.setName(name);
    departMentsDB.setTypeId(typeId);
    departMentsDB.setUserCount(userCount);
  }
}
