/*
 * Holds the fields for creating an unlock topic, adding author id, type, details, favourite flag,
 * poll and attachments to CreateTopicData. Gson's @SerializedName ties each field to its JSON key,
 * so renaming a Java field keeps the wire format, while editing an annotation changes it.
 */
package com.syvavia.unlock.topic;

import com.syvavia.Models.PollDB;
import com.syvavia.Models.ThreadAttachmentDB;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateUnlockTopicData extends CreateTopicData {

    /**
     * Sent under the key "uid".
     */
    @SerializedName("uid")
    String myUserId;

    @SerializedName("type")
    String type;

    /**
     * Sent under "details" rather than under its field name.
     */
    @SerializedName("details")
    String topicDetails;

    /**
     * The key stays "isFavorite" even though the accessors are named isFavorite and setFavorite.
     */
    @SerializedName("isFavorite")
    boolean isFavorite;

    @SerializedName("poll")
    PollDB poll;

    /**
     * Sent as the "attachments" array of ThreadAttachmentDB objects.
     */
    @SerializedName("attachments")
    private List<ThreadAttachmentDB> attachments;

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopicDetails() {
        return topicDetails;
    }

    public void setTopicDetails(String topicDetails) {
        this.topicDetails = topicDetails;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public PollDB getPoll() {
        return poll;
    }

    public void setPoll(PollDB poll) {
        this.poll = poll;
    }

    public List<ThreadAttachmentDB> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ThreadAttachmentDB> attachments) {
        this.attachments = attachments;
    }
}
