/*
 * Realm row that maps an id, such as an image URL, to its data key, wrapped by the KEK and
 * Base64-encoded; the primary key allows one row per id.
 */
package com.syvavia.crypto.kms;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DEK extends RealmObject {
    @PrimaryKey
    private String id;
    private String encryptedKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }
}
