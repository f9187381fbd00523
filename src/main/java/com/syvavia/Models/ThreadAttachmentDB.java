/*
 * Realm row for one thread attachment. type holds an api string such as "image", and data holds
 * the attachment's content reference.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ThreadAttachmentDB extends RealmObject {

    /**
     * The primary key is the _id that ThreadAttachment uses for lookups.
     */
    @PrimaryKey
    private String _id;
    private String type;
    private String data;

    public ThreadAttachmentDB() {
        super();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
