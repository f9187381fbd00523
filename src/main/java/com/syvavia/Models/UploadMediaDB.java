/*
 * Realm record, keyed by _id, for a media item: a file path, a state and data string, a type, a
 * long created value and a double ratio. It is linked to other records through mid and tid. It
 * holds no logic; every field is read and written through plain accessors. Since _id is the
 * primary key, two records with the same _id cannot coexist in one Realm.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UploadMediaDB extends RealmObject {


    private String mid;
    private String tid;
    private String path;
    /**
     * A long value whose unit is set by whoever writes it; this class does not interpret it.
     */
    private long created;
    @PrimaryKey
    private String _id;
    private String state;
    private String data;
    private String type;
    /**
     * A double that defaults to 0.0 until set.
     */
    private double ratio;


    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
