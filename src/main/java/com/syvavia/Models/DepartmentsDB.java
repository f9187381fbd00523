/*
 * Realm-stored department keyed by `_id`, with a name, a type id and a user count. `Departments`
 * fills it from server JSON.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

@RealmGetterAndSetter
public class DepartmentsDB extends RealmObject {

  private String name;

  /**
   * Indexed primary key; `Departments` finds records by this value before deciding whether to
   * create or update.
   */
  @Index
  @PrimaryKey
  private String _id;

  private String typeId;

  /**
   * Stored as 0 when the JSON omits `userCount`.
   */
  private int userCount;

  public DepartmentsDB() {
  }

  public String get_id() {
    return this._id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTypeId() {
    return this.typeId;
  }

  public void setTypeId(String typeId) {
    this.typeId = typeId;
  }

  public int getUserCount() {
    return userCount;
  }

  public void setUserCount(int userCount) {
    this.userCount = userCount;
  }
}
