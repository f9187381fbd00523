/*
 * Realm-stored record of one commendation, keyed by `_id`. It holds a sticker, a message, a `long`
 * creation value, a type string, the sending and receiving user ids, and an unread flag. It has
 * only plain field accessors and no logic of its own.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CommendationDB extends RealmObject {

  /**
   * Primary key, so Realm keeps at most one stored commendation per `_id` value.
   */
  @PrimaryKey private String _id;

  private String sticker;

  private String message;

  private long created;

  private String type;

  private String fromUserId;

  private String toUserId;

  /**
   * Defaults to false on a new object until `setUnread` is called.
   */
  private boolean unread;

  /**
   * Realm needs a public no-argument constructor to build managed instances.
   */
  public CommendationDB() {
  }

  public String get_id() {
    return this._id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  public String getSticker() {
    return this.sticker;
  }

  public void setSticker(String sticker) {
    this.sticker = sticker;
  }

  public String getMessage() {
    return this.message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public long getCreated() {
    return this.created;
  }

  public void setCreated(long created) {
    this.created = created;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getFromUserId() {
    return this.fromUserId;
  }

  public void setFromUserId(String fromUserId) {
    this.fromUserId = fromUserId;
  }

  public String getToUserId() {
    return this.toUserId;
  }

  public void setToUserId(String toUserId) {
    this.toUserId = toUserId;
  }

  public boolean isUnread() {
    return this.unread;
  }

  public void setUnread(boolean unread) {
    this.unread = unread;
  }
}
