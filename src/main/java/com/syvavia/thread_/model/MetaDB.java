/*
 * Realm-stored metadata for a message: file name, MIME type, byte size, voice duration, an action
 * string and an optional linked task record. Meta.createOrUpdate fills it from JSON, and its plain
 * getters and setters are the only way the fields are read or written here.
 */
package com.syvavia.thread_.model;

import com.syvavia.Models.TaskDB;
import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmObject;
import io.realm.annotations.Index;

@RealmGetterAndSetter
public class MetaDB extends RealmObject {

    /**
     * Indexed for the equalTo lookup in Meta.createOrUpdate. An index is not a primary key, so
     * Realm does not stop two records from sharing an _id.
     */
    @Index
    private String _id;
    private String mimetype;
    private String filename;
    /**
     * Meta.update leaves this unchanged, so it holds only what createObjectFromJson or a direct
     * setter stored.
     */
    private long size;
    private double voiceDuration;
    private String action;
    /**
     * Set only when the source JSON has a "task" object. Otherwise it keeps its previous link.
     */
    private TaskDB taskDB;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(double voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public TaskDB getTaskDB() {
        return taskDB;
    }

    public void setTaskDB(TaskDB taskDB) {
        this.taskDB = taskDB;
    }
}
