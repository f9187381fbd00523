/*
 * Realm-stored commendation type, keyed by `_id`, with a name, a colour string, an image string
 * and a deleted flag, exposed through plain accessors.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CommendationTypeDB extends RealmObject {

  private String name;

  private String color;

  private String image;

  /**
   * Primary key, so each stored type has a unique `_id`.
   */
  @PrimaryKey private String _id;

  /**
   * Only a stored flag: setting it leaves the object in Realm.
   */
  private boolean deleted;

  public CommendationTypeDB() {
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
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

  public String getColor() {
    return this.color;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public String getImage() {
    return this.image;
  }

  public void setImage(String image) {
    this.image = image;
  }
}
