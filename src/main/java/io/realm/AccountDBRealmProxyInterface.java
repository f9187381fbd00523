/*
 * Accessor pairs, in realmGet$/realmSet$ form, for an account record: one UserDB user, one
 * NetworkDB network, and two RealmLists of UserDB for contacts and network contacts.
 */
package io.realm;

import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.UserDB;

public interface AccountDBRealmProxyInterface {
    public RealmList<com.syvavia.Models.UserDB> realmGet$contacts();
    public void realmSet$contacts(RealmList<com.syvavia.Models.UserDB> value);
    public UserDB realmGet$user();
    public void realmSet$user(UserDB value);
    public NetworkDB realmGet$network();
    public void realmSet$network(NetworkDB value);
    public RealmList<com.syvavia.Models.UserDB> realmGet$networkContacts();
    public void realmSet$networkContacts(RealmList<com.syvavia.Models.UserDB> value);
}
