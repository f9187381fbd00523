package com.syvavia.voip_.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson view of a call object from the server, read for the values VoipCall fills in when the
 * server leaves them out. Missing keys read as null (false for isActive).
 */
public class VoipDataResult {
    @SerializedName("agoraCallId")
    String agoraCallId;

    @SerializedName("gid")
    String gid;

    /**
     * "audio", "video" or "both".
     */
    @SerializedName("mode")
    String mode;

    /**
     * "direct" or "group".
     */
    @SerializedName("type")
    String type;

    @SerializedName("isActive")
    boolean isActive;

    public String getAgoraCallId() {
        return agoraCallId;
    }

    public String getGid() {
        return gid;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return isActive;
    }
}
