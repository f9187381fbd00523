/*
 * Realm row that holds the key-encryption key, wrapped by the getMek key and Base64-encoded;
 * created, the creation time in milliseconds, is the primary key.
 */
package com.syvavia.crypto.kms;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class KEK extends RealmObject {
    @PrimaryKey
    private long created;
    private String encryptedKey;

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }
}
