/*
 * Accessor pairs for an int score, an int rank and a string _id, plus a single link to one UserDB
 * object.
 */
package io.realm;

import com.syvavia.Models.UserDB;

public interface LeaderboardUserDBRealmProxyInterface {
    public int realmGet$score();
    public void realmSet$score(int value);
    public int realmGet$rank();
    public void realmSet$rank(int value);
    public UserDB realmGet$user();
    public void realmSet$user(UserDB value);
    public String realmGet$_id();
    public void realmSet$_id(String value);
}
