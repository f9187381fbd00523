/*
 * Static helpers that write, list and remove stored devices on the caller's Realm. Writes and
 * deletes must run inside a Realm write transaction.
 */
package com.syvavia.Models;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Device {

  /**
   * A new `_id` is built by Realm straight from the JSON. A known `_id` gets only four fields
   * copied, and any of them missing from the JSON is set to "" or 0.
   */
  public static DeviceDB createOrUpdate(Realm realm, JSONObject object) {
    DeviceDB deviceDB =
        realm.where(DeviceDB.class).equalTo("_id", object.optString("_id")).findFirst();

    if (deviceDB == null) {
      deviceDB = realm.createOrUpdateObjectFromJson(DeviceDB.class, object);
    } else {
      update(deviceDB, object);
    }

    return deviceDB;
  }

  public static void deleteAll(List<DeviceDB> devices) {
    // Each device must be a managed object of an open Realm inside a write transaction.
    for (DeviceDB device : devices) device.deleteFromRealm();

  }

  /**
   * Copies the live results into a plain list; its items are still Realm-managed objects.
   */
  public static List<DeviceDB> getAll(Realm realm) {
    List<DeviceDB> list = new ArrayList<>();
    RealmResults<DeviceDB> devices = realm.where(DeviceDB.class).findAll();
    for (DeviceDB device : devices) {
      list.add(device);
    }
    return list;
  }

  private static void update(DeviceDB deviceDB, JSONObject object) {
    deviceDB.setModel(object.optString("model"));
    deviceDB.setAppVersion(object.optString("appVersion"));
    deviceDB.setType(object.optString("type"));
    deviceDB.setLastOnline(object.optLong("lastOnline"));
  }
}
