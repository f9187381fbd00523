/*
 * Realm record that links one UserDB, one NetworkDB and two lists of UserDB, exposed through plain
 * getters and setters; the class annotation is the one the matching AccountDBGetter query helper
 * is keyed on.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmList;
import io.realm.RealmObject;

@RealmGetterAndSetter
public class AccountDB extends RealmObject {

    private RealmList<UserDB> contacts;
    private RealmList<UserDB> networkContacts;
    private UserDB user;
    /**
     * Commendation reads the commendation types from here and treats a null network as having no
     * types.
     */
    private NetworkDB network;

    public RealmList<UserDB> getContacts() {
        return contacts;
    }

    public void setContacts(RealmList<UserDB> contacts) {
        this.contacts = contacts;
    }

    public RealmList<UserDB> getNetworkContacts() {
        return networkContacts;
    }

    public void setNetworkContacts(RealmList<UserDB> networkContacts) {
        this.networkContacts = networkContacts;
    }

    public UserDB getUser() {
        return user;
    }

    public void setUser(UserDB user) {
        this.user = user;
    }

    public NetworkDB getNetwork() {
        return network;
    }

    public void setNetwork(NetworkDB network) {
        this.network = network;
    }
}
