/*
 * Stores one record in Realm that pairs a message id with an image key. It has no primary key and
 * no logic beyond plain accessors.
 */
package com.syvavia.Models;

import io.realm.RealmObject;

public class ThreadImage extends RealmObject {

    private String messageId;
    private String imageKey;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }
}
