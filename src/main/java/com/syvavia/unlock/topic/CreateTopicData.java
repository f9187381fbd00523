package com.syvavia.unlock.topic;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a new topic, sent with Gson as the thread.sync argument. It has no _id, so the server
 * creates the thread and returns it.
 */
public class CreateTopicData {

    @SerializedName("name")
    String name;

    @SerializedName("gid")
    String groupId;

    /**
     * Server-adjusted creation time in ms.
     */
    @SerializedName("lastActivity")
    long lastActivity;

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }
}
