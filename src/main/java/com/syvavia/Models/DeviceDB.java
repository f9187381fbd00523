/*
 * Realm-stored device keyed by `_id`, holding model, app version, type and a `long` last-online
 * value. `Device` fills it by matching JSON keys to these field names.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DeviceDB extends RealmObject {

  @PrimaryKey private String _id;

  private String model;

  private String appVersion;

  private String type;

  /**
   * Set to 0 when the JSON lacks `lastOnline`.
   */
  private long lastOnline;

  public DeviceDB() {
  }

  public String get_id() {
    return this._id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  public String getModel() {
    return this.model;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public String getAppVersion() {
    return this.appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public long getLastOnline() {
    return this.lastOnline;
  }

  public void setLastOnline(long lastOnline) {
    this.lastOnline = lastOnline;
  }
}
