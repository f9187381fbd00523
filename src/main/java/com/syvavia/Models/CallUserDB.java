/*
 * Realm row for one user's state in one group's call: ids, the agora uid, camera, mic and speaker
 * flags, an active flag and a start time. CallUser creates these rows and changes them.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CallUserDB extends RealmObject {

    /**
     * CallUser.getCallUserId builds this key as uid, a hyphen, then gid, giving one row per user
     * per group; createOrUpdateAllFromJson merges rows on it.
     */
    @PrimaryKey
    private String id; // combination of uid and gid
    private String uid;
    private String gid;
    /**
     * Set from VoiPUserManager.getAgoraUid when the row is created. The CallUser flag setters
     * match a row by this value together with gid, not by id.
     */
    private int agoraUid;
    /**
     * Created false for camera and speaker, true for mic and false for active.
     */
    private boolean isEnableCamera;
    private boolean isEnableMic;
    private boolean isEnableSpeaker;
    private boolean isActive;
    /**
     * Created as 0 and later set through CallUser.setStartTime.
     */
    private long startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getAgoraUid() {
        return agoraUid;
    }

    public void setAgoraUid(int agoraUid) {
        this.agoraUid = agoraUid;
    }

    public boolean isEnableCamera() {
        return isEnableCamera;
    }

    public void setEnableCamera(boolean enableCamera) {
        isEnableCamera = enableCamera;
    }

    public boolean isEnableMic() {
        return isEnableMic;
    }

    public void setEnableMic(boolean enableMic) {
        isEnableMic = enableMic;
    }

    public boolean isEnableSpeaker() {
        return isEnableSpeaker;
    }

    public void setEnableSpeaker(boolean enableSpeaker) {
        isEnableSpeaker = enableSpeaker;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
