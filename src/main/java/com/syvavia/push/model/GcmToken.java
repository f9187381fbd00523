/*
 * Realm record holding a push token under a primary-key id, so writing again with the same id
 * updates the existing row instead of adding a new one.
 */
package com.syvavia.push.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GcmToken extends RealmObject {

    @PrimaryKey
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

}
