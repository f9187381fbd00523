/*
 * Builds a query over stored UserDB rows step by step, then runs it to count, fetch, fetch
 * asynchronously, or delete the matching rows. Each filter method appends one command to an
 * ordered list and returns the builder for chaining, while the sortBy methods record a field and
 * direction in a separate insertion-ordered map. No query exists until a terminal method runs:
 * applyCommandsToRealmQuery then starts a fresh RealmQuery on the Realm in hand and replays every
 * recorded command in call order, and the get helpers apply the sort map last. first(), _idEqualTo
 * and edit() pass the command list on to UserDBSingleGetter or UserDBSetter, and the sort map does
 * not go with it. Filters must therefore be added before the terminal call, and or() takes effect
 * through its position in the list.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UserDB;
import com.syvavia.command.Command;
import com.syvavia.command.EqualToCommand;
import com.syvavia.command.GreaterThanCommand;
import com.syvavia.command.InCommand;
import com.syvavia.command.LessThanCommand;
import com.syvavia.command.NotEqualToCommand;
import com.syvavia.command.NotInCommand;
import com.syvavia.command.OrCommand;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.executor.BooleanExecutor;
import com.syvavia.executor.IntegerExecutor;
import com.syvavia.executor.LongExecutor;
import com.syvavia.executor.StringExecutor;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class UserDBGetter {
    /**
     * Predicates in the order they were added. Each terminal call replays the whole list onto a
     * new RealmQuery, so a later call sees every filter added so far. Nothing here ever removes
     * entries, so a builder that is reused keeps its earlier filters.
     */
    private final List<Command> commands = new ArrayList<>();
    /**
     * Holds one direction per field name, so sorting by the same field twice keeps only the last
     * direction. LinkedHashMap keeps insertion order, so when several fields are sorted on, their
     * priority follows the order in which each field was first passed to a sortBy method.
     */
    private final HashMap<String, Sort> sortFields = new LinkedHashMap<>();

    /**
     * Protected, so callers outside the package and its subclasses get instances only through
     * with().
     */
    protected UserDBGetter() { }

    /**
     * Each call gives a separate builder whose command list and sort map start empty, so chains
     * started from two with() calls do not share filters.
     */
    public static UserDBGetter with() {
        return new UserDBGetter();
    }

    /**
     * Appends an OrCommand at the current position. Because commands are replayed strictly in list
     * order, its effect depends on which predicates come before it and which come after it.
     */
    public UserDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    /**
     * Hands over the commands collected so far. Sort fields stay behind in this builder, so sortBy
     * calls made before first() do not affect the single getter.
     */
    public UserDBSingleGetter first() {
        return new UserDBSingleGetter(commands);
    }

    /**
     * Unlike the other equality filters, this one returns a UserDBSingleGetter rather than this
     * builder, so it ends the chain. Filters added before it are still in the list it passes on.
     */
    public UserDBSingleGetter _idEqualTo(String _id) {
        commands.add(new EqualToCommand("_id", new StringExecutor(_id)));
        return new UserDBSingleGetter(commands);
    }

    /**
     * Each filter method records the field name as a string literal. A field renamed in UserDB
     * must be renamed in these literals too, because nothing at compile time links the two.
     */
    public UserDBGetter _idNotEqualTo(String _id) {
        commands.add(new NotEqualToCommand("_id", new StringExecutor(_id)));
        return this;
    }

    /**
     * The array form wraps the whole array in one executor, so a single InCommand covers all the
     * values.
     */
    public UserDBGetter _idIn(String[] _idArray) {
        commands.add(new InCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    public UserDBGetter _idNotIn(String[] _idArray) {
        commands.add(new NotInCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    /**
     * The no-argument form always records ascending order. Calling it again, or calling the form
     * that takes a Sort, replaces the direction but leaves the field in its first position,
     * because the map is a LinkedHashMap.
     */
    public UserDBGetter sortBy_id() {
        sortFields.put("_id", Sort.ASCENDING);
        return this;
    }

    /**
     * The sort argument is stored as given. For example, sortBy_id(Sort.DESCENDING) followed by
     * sortBy_id() leaves _id sorted ascending.
     */
    public UserDBGetter sortBy_id(Sort sort) {
        sortFields.put("_id", sort);
        return this;
    }

    /**
     * String fields use a StringExecutor built from one value. Only equality, inequality,
     * membership and sorting are offered for text fields, with no range methods.
     */
    public UserDBGetter emailEqualTo(String email) {
        commands.add(new EqualToCommand("email", new StringExecutor(email)));
        return this;
    }

    public UserDBGetter emailNotEqualTo(String email) {
        commands.add(new NotEqualToCommand("email", new StringExecutor(email)));
        return this;
    }

    /**
     * Same as emailEqualTo except that it holds an array of candidate values, so a row matches on
     * any one of them.
     */
    public UserDBGetter emailIn(String[] emailArray) {
        commands.add(new InCommand("email", new StringExecutor(emailArray)));
        return this;
    }

    public UserDBGetter emailNotIn(String[] emailArray) {
        commands.add(new NotInCommand("email", new StringExecutor(emailArray)));
        return this;
    }

    public UserDBGetter sortByEmail() {
        sortFields.put("email", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByEmail(Sort sort) {
        sortFields.put("email", sort);
        return this;
    }

    /**
     * The firstname, lastname, position, status, avatar, coverPhoto, goal, about and mood_sticker
     * groups below repeat the email pattern with only the field literal changed.
     */
    public UserDBGetter firstnameEqualTo(String firstname) {
        commands.add(new EqualToCommand("firstname", new StringExecutor(firstname)));
        return this;
    }

    public UserDBGetter firstnameNotEqualTo(String firstname) {
        commands.add(new NotEqualToCommand("firstname", new StringExecutor(firstname)));
        return this;
    }

    public UserDBGetter firstnameIn(String[] firstnameArray) {
        commands.add(new InCommand("firstname", new StringExecutor(firstnameArray)));
        return this;
    }

    public UserDBGetter firstnameNotIn(String[] firstnameArray) {
        commands.add(new NotInCommand("firstname", new StringExecutor(firstnameArray)));
        return this;
    }

    /**
     * Sort priority follows first insertion. For example, sortByLastname() then sortByFirstname()
     * sorts by lastname and breaks ties by firstname.
     */
    public UserDBGetter sortByFirstname() {
        sortFields.put("firstname", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByFirstname(Sort sort) {
        sortFields.put("firstname", sort);
        return this;
    }

    public UserDBGetter lastnameEqualTo(String lastname) {
        commands.add(new EqualToCommand("lastname", new StringExecutor(lastname)));
        return this;
    }

    public UserDBGetter lastnameNotEqualTo(String lastname) {
        commands.add(new NotEqualToCommand("lastname", new StringExecutor(lastname)));
        return this;
    }

    public UserDBGetter lastnameIn(String[] lastnameArray) {
        commands.add(new InCommand("lastname", new StringExecutor(lastnameArray)));
        return this;
    }

    public UserDBGetter lastnameNotIn(String[] lastnameArray) {
        commands.add(new NotInCommand("lastname", new StringExecutor(lastnameArray)));
        return this;
    }

    public UserDBGetter sortByLastname() {
        sortFields.put("lastname", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByLastname(Sort sort) {
        sortFields.put("lastname", sort);
        return this;
    }

    public UserDBGetter positionEqualTo(String position) {
        commands.add(new EqualToCommand("position", new StringExecutor(position)));
        return this;
    }

    public UserDBGetter positionNotEqualTo(String position) {
        commands.add(new NotEqualToCommand("position", new StringExecutor(position)));
        return this;
    }

    public UserDBGetter positionIn(String[] positionArray) {
        commands.add(new InCommand("position", new StringExecutor(positionArray)));
        return this;
    }

    public UserDBGetter positionNotIn(String[] positionArray) {
        commands.add(new NotInCommand("position", new StringExecutor(positionArray)));
        return this;
    }

    public UserDBGetter sortByPosition() {
        sortFields.put("position", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByPosition(Sort sort) {
        sortFields.put("position", sort);
        return this;
    }

    public UserDBGetter statusEqualTo(String status) {
        commands.add(new EqualToCommand("status", new StringExecutor(status)));
        return this;
    }

    public UserDBGetter statusNotEqualTo(String status) {
        commands.add(new NotEqualToCommand("status", new StringExecutor(status)));
        return this;
    }

    public UserDBGetter statusIn(String[] statusArray) {
        commands.add(new InCommand("status", new StringExecutor(statusArray)));
        return this;
    }

    public UserDBGetter statusNotIn(String[] statusArray) {
        commands.add(new NotInCommand("status", new StringExecutor(statusArray)));
        return this;
    }

    public UserDBGetter sortByStatus() {
        sortFields.put("status", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByStatus(Sort sort) {
        sortFields.put("status", sort);
        return this;
    }

    public UserDBGetter avatarEqualTo(String avatar) {
        commands.add(new EqualToCommand("avatar", new StringExecutor(avatar)));
        return this;
    }

    public UserDBGetter avatarNotEqualTo(String avatar) {
        commands.add(new NotEqualToCommand("avatar", new StringExecutor(avatar)));
        return this;
    }

    public UserDBGetter avatarIn(String[] avatarArray) {
        commands.add(new InCommand("avatar", new StringExecutor(avatarArray)));
        return this;
    }

    public UserDBGetter avatarNotIn(String[] avatarArray) {
        commands.add(new NotInCommand("avatar", new StringExecutor(avatarArray)));
        return this;
    }

    public UserDBGetter sortByAvatar() {
        sortFields.put("avatar", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByAvatar(Sort sort) {
        sortFields.put("avatar", sort);
        return this;
    }

    public UserDBGetter coverPhotoEqualTo(String coverPhoto) {
        commands.add(new EqualToCommand("coverPhoto", new StringExecutor(coverPhoto)));
        return this;
    }

    public UserDBGetter coverPhotoNotEqualTo(String coverPhoto) {
        commands.add(new NotEqualToCommand("coverPhoto", new StringExecutor(coverPhoto)));
        return this;
    }

    public UserDBGetter coverPhotoIn(String[] coverPhotoArray) {
        commands.add(new InCommand("coverPhoto", new StringExecutor(coverPhotoArray)));
        return this;
    }

    public UserDBGetter coverPhotoNotIn(String[] coverPhotoArray) {
        commands.add(new NotInCommand("coverPhoto", new StringExecutor(coverPhotoArray)));
        return this;
    }

    public UserDBGetter sortByCoverPhoto() {
        sortFields.put("coverPhoto", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByCoverPhoto(Sort sort) {
        sortFields.put("coverPhoto", sort);
        return this;
    }

    public UserDBGetter goalEqualTo(String goal) {
        commands.add(new EqualToCommand("goal", new StringExecutor(goal)));
        return this;
    }

    public UserDBGetter goalNotEqualTo(String goal) {
        commands.add(new NotEqualToCommand("goal", new StringExecutor(goal)));
        return this;
    }

    public UserDBGetter goalIn(String[] goalArray) {
        commands.add(new InCommand("goal", new StringExecutor(goalArray)));
        return this;
    }

    public UserDBGetter goalNotIn(String[] goalArray) {
        commands.add(new NotInCommand("goal", new StringExecutor(goalArray)));
        return this;
    }

    public UserDBGetter sortByGoal() {
        sortFields.put("goal", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByGoal(Sort sort) {
        sortFields.put("goal", sort);
        return this;
    }

    public UserDBGetter aboutEqualTo(String about) {
        commands.add(new EqualToCommand("about", new StringExecutor(about)));
        return this;
    }

    public UserDBGetter aboutNotEqualTo(String about) {
        commands.add(new NotEqualToCommand("about", new StringExecutor(about)));
        return this;
    }

    public UserDBGetter aboutIn(String[] aboutArray) {
        commands.add(new InCommand("about", new StringExecutor(aboutArray)));
        return this;
    }

    public UserDBGetter aboutNotIn(String[] aboutArray) {
        commands.add(new NotInCommand("about", new StringExecutor(aboutArray)));
        return this;
    }

    public UserDBGetter sortByAbout() {
        sortFields.put("about", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByAbout(Sort sort) {
        sortFields.put("about", sort);
        return this;
    }

    public UserDBGetter mood_stickerEqualTo(String mood_sticker) {
        commands.add(new EqualToCommand("mood_sticker", new StringExecutor(mood_sticker)));
        return this;
    }

    public UserDBGetter mood_stickerNotEqualTo(String mood_sticker) {
        commands.add(new NotEqualToCommand("mood_sticker", new StringExecutor(mood_sticker)));
        return this;
    }

    public UserDBGetter mood_stickerIn(String[] mood_stickerArray) {
        commands.add(new InCommand("mood_sticker", new StringExecutor(mood_stickerArray)));
        return this;
    }

    public UserDBGetter mood_stickerNotIn(String[] mood_stickerArray) {
        commands.add(new NotInCommand("mood_sticker", new StringExecutor(mood_stickerArray)));
        return this;
    }

    public UserDBGetter sortByMood_sticker() {
        sortFields.put("mood_sticker", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByMood_sticker(Sort sort) {
        sortFields.put("mood_sticker", sort);
        return this;
    }

    /**
     * Long fields take a primitive long for the single-value forms and wrap it in a LongExecutor.
     */
    public UserDBGetter lastActivityEqualTo(long lastActivity) {
        commands.add(new EqualToCommand("lastActivity", new LongExecutor(lastActivity)));
        return this;
    }

    public UserDBGetter lastActivityNotEqualTo(long lastActivity) {
        commands.add(new NotEqualToCommand("lastActivity", new LongExecutor(lastActivity)));
        return this;
    }

    /**
     * Membership forms for long fields take boxed Long[] rather than long[], so callers holding a
     * primitive array must box it first.
     */
    public UserDBGetter lastActivityIn(Long[] lastActivityArray) {
        commands.add(new InCommand("lastActivity", new LongExecutor(lastActivityArray)));
        return this;
    }

    public UserDBGetter lastActivityNotIn(Long[] lastActivityArray) {
        commands.add(new NotInCommand("lastActivity", new LongExecutor(lastActivityArray)));
        return this;
    }

    /**
     * Range filters exist only for the five numeric fields: lastActivity, level, suspensionTime,
     * pinLockSuspensionTime and notificationsAll. Each takes one bound, so a range such as 100 to
     * 200 takes two calls, lastActivityGreaterThan(100) then lastActivityLessThan(200), which the
     * list replays in that order.
     */
    public UserDBGetter lastActivityLessThan(long value) {
        commands.add(new LessThanCommand("lastActivity", new LongExecutor(value)));
        return this;
    }

    public UserDBGetter lastActivityGreaterThan(long value) {
        commands.add(new GreaterThanCommand("lastActivity", new LongExecutor(value)));
        return this;
    }

    /**
     * Numeric fields sort by value, so ascending order puts the smallest lastActivity first.
     */
    public UserDBGetter sortByLastActivity() {
        sortFields.put("lastActivity", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByLastActivity(Sort sort) {
        sortFields.put("lastActivity", sort);
        return this;
    }

    /**
     * Boolean fields use a BooleanExecutor. Because a boolean has two values,
     * isVerifiedNotEqualTo(true) describes the same values as isVerifiedEqualTo(false).
     */
    public UserDBGetter isVerifiedEqualTo(boolean isVerified) {
        commands.add(new EqualToCommand("isVerified", new BooleanExecutor(isVerified)));
        return this;
    }

    public UserDBGetter isVerifiedNotEqualTo(boolean isVerified) {
        commands.add(new NotEqualToCommand("isVerified", new BooleanExecutor(isVerified)));
        return this;
    }

    /**
     * Boolean membership takes boxed Boolean[], matching the boxed arrays used by the long and int
     * membership forms.
     */
    public UserDBGetter isVerifiedIn(Boolean[] isVerifiedArray) {
        commands.add(new InCommand("isVerified", new BooleanExecutor(isVerifiedArray)));
        return this;
    }

    public UserDBGetter isVerifiedNotIn(Boolean[] isVerifiedArray) {
        commands.add(new NotInCommand("isVerified", new BooleanExecutor(isVerifiedArray)));
        return this;
    }

    public UserDBGetter sortByIsVerified() {
        sortFields.put("isVerified", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByIsVerified(Sort sort) {
        sortFields.put("isVerified", sort);
        return this;
    }

    /**
     * The isNetworkAdmin and isOnline groups repeat the isVerified pattern with only the field
     * literal changed.
     */
    public UserDBGetter isNetworkAdminEqualTo(boolean isNetworkAdmin) {
        commands.add(new EqualToCommand("isNetworkAdmin", new BooleanExecutor(isNetworkAdmin)));
        return this;
    }

    public UserDBGetter isNetworkAdminNotEqualTo(boolean isNetworkAdmin) {
        commands.add(new NotEqualToCommand("isNetworkAdmin", new BooleanExecutor(isNetworkAdmin)));
        return this;
    }

    public UserDBGetter isNetworkAdminIn(Boolean[] isNetworkAdminArray) {
        commands.add(new InCommand("isNetworkAdmin", new BooleanExecutor(isNetworkAdminArray)));
        return this;
    }

    public UserDBGetter isNetworkAdminNotIn(Boolean[] isNetworkAdminArray) {
        commands.add(new NotInCommand("isNetworkAdmin", new BooleanExecutor(isNetworkAdminArray)));
        return this;
    }

    public UserDBGetter sortByIsNetworkAdmin() {
        sortFields.put("isNetworkAdmin", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByIsNetworkAdmin(Sort sort) {
        sortFields.put("isNetworkAdmin", sort);
        return this;
    }

    public UserDBGetter isOnlineEqualTo(boolean isOnline) {
        commands.add(new EqualToCommand("isOnline", new BooleanExecutor(isOnline)));
        return this;
    }

    public UserDBGetter isOnlineNotEqualTo(boolean isOnline) {
        commands.add(new NotEqualToCommand("isOnline", new BooleanExecutor(isOnline)));
        return this;
    }

    public UserDBGetter isOnlineIn(Boolean[] isOnlineArray) {
        commands.add(new InCommand("isOnline", new BooleanExecutor(isOnlineArray)));
        return this;
    }

    public UserDBGetter isOnlineNotIn(Boolean[] isOnlineArray) {
        commands.add(new NotInCommand("isOnline", new BooleanExecutor(isOnlineArray)));
        return this;
    }

    public UserDBGetter sortByIsOnline() {
        sortFields.put("isOnline", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByIsOnline(Sort sort) {
        sortFields.put("isOnline", sort);
        return this;
    }

    /**
     * Int fields wrap values in an IntegerExecutor. The int and long groups otherwise have the
     * same set of methods.
     */
    public UserDBGetter levelEqualTo(int level) {
        commands.add(new EqualToCommand("level", new IntegerExecutor(level)));
        return this;
    }

    public UserDBGetter levelNotEqualTo(int level) {
        commands.add(new NotEqualToCommand("level", new IntegerExecutor(level)));
        return this;
    }

    /**
     * Boxed Integer[], matching the Long[] and Boolean[] forms elsewhere in this class.
     */
    public UserDBGetter levelIn(Integer[] levelArray) {
        commands.add(new InCommand("level", new IntegerExecutor(levelArray)));
        return this;
    }

    public UserDBGetter levelNotIn(Integer[] levelArray) {
        commands.add(new NotInCommand("level", new IntegerExecutor(levelArray)));
        return this;
    }

    /**
     * The same single-bound rule as lastActivityLessThan applies here, and the bound is an int.
     */
    public UserDBGetter levelLessThan(int value) {
        commands.add(new LessThanCommand("level", new IntegerExecutor(value)));
        return this;
    }

    public UserDBGetter levelGreaterThan(int value) {
        commands.add(new GreaterThanCommand("level", new IntegerExecutor(value)));
        return this;
    }

    public UserDBGetter sortByLevel() {
        sortFields.put("level", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByLevel(Sort sort) {
        sortFields.put("level", sort);
        return this;
    }

    public UserDBGetter extraDataEqualTo(String extraData) {
        commands.add(new EqualToCommand("extraData", new StringExecutor(extraData)));
        return this;
    }

    public UserDBGetter extraDataNotEqualTo(String extraData) {
        commands.add(new NotEqualToCommand("extraData", new StringExecutor(extraData)));
        return this;
    }

    public UserDBGetter extraDataIn(String[] extraDataArray) {
        commands.add(new InCommand("extraData", new StringExecutor(extraDataArray)));
        return this;
    }

    public UserDBGetter extraDataNotIn(String[] extraDataArray) {
        commands.add(new NotInCommand("extraData", new StringExecutor(extraDataArray)));
        return this;
    }

    public UserDBGetter sortByExtraData() {
        sortFields.put("extraData", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByExtraData(Sort sort) {
        sortFields.put("extraData", sort);
        return this;
    }

    /**
     * suspensionTime and pinLockSuspensionTime below repeat the lastActivity pattern, including
     * the range methods.
     */
    public UserDBGetter suspensionTimeEqualTo(long suspensionTime) {
        commands.add(new EqualToCommand("suspensionTime", new LongExecutor(suspensionTime)));
        return this;
    }

    public UserDBGetter suspensionTimeNotEqualTo(long suspensionTime) {
        commands.add(new NotEqualToCommand("suspensionTime", new LongExecutor(suspensionTime)));
        return this;
    }

    public UserDBGetter suspensionTimeIn(Long[] suspensionTimeArray) {
        commands.add(new InCommand("suspensionTime", new LongExecutor(suspensionTimeArray)));
        return this;
    }

    public UserDBGetter suspensionTimeNotIn(Long[] suspensionTimeArray) {
        commands.add(new NotInCommand("suspensionTime", new LongExecutor(suspensionTimeArray)));
        return this;
    }

    public UserDBGetter suspensionTimeLessThan(long value) {
        commands.add(new LessThanCommand("suspensionTime", new LongExecutor(value)));
        return this;
    }

    public UserDBGetter suspensionTimeGreaterThan(long value) {
        commands.add(new GreaterThanCommand("suspensionTime", new LongExecutor(value)));
        return this;
    }

    public UserDBGetter sortBySuspensionTime() {
        sortFields.put("suspensionTime", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortBySuspensionTime(Sort sort) {
        sortFields.put("suspensionTime", sort);
        return this;
    }

    public UserDBGetter pinLockSuspensionTimeEqualTo(long pinLockSuspensionTime) {
        commands.add(new EqualToCommand("pinLockSuspensionTime", new LongExecutor(pinLockSuspensionTime)));
        return this;
    }

    public UserDBGetter pinLockSuspensionTimeNotEqualTo(long pinLockSuspensionTime) {
        commands.add(new NotEqualToCommand("pinLockSuspensionTime", new LongExecutor(pinLockSuspensionTime)));
        return this;
    }

    public UserDBGetter pinLockSuspensionTimeIn(Long[] pinLockSuspensionTimeArray) {
        commands.add(new InCommand("pinLockSuspensionTime", new LongExecutor(pinLockSuspensionTimeArray)));
        return this;
    }

    public UserDBGetter pinLockSuspensionTimeNotIn(Long[] pinLockSuspensionTimeArray) {
        commands.add(new NotInCommand("pinLockSuspensionTime", new LongExecutor(pinLockSuspensionTimeArray)));
        return this;
    }

    public UserDBGetter pinLockSuspensionTimeLessThan(long value) {
        commands.add(new LessThanCommand("pinLockSuspensionTime", new LongExecutor(value)));
        return this;
    }

    public UserDBGetter pinLockSuspensionTimeGreaterThan(long value) {
        commands.add(new GreaterThanCommand("pinLockSuspensionTime", new LongExecutor(value)));
        return this;
    }

    public UserDBGetter sortByPinLockSuspensionTime() {
        sortFields.put("pinLockSuspensionTime", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByPinLockSuspensionTime(Sort sort) {
        sortFields.put("pinLockSuspensionTime", sort);
        return this;
    }

    /**
     * reachabilityStatus is stored as text, so it has string filters and no range methods.
     */
    public UserDBGetter reachabilityStatusEqualTo(String reachabilityStatus) {
        commands.add(new EqualToCommand("reachabilityStatus", new StringExecutor(reachabilityStatus)));
        return this;
    }

    public UserDBGetter reachabilityStatusNotEqualTo(String reachabilityStatus) {
        commands.add(new NotEqualToCommand("reachabilityStatus", new StringExecutor(reachabilityStatus)));
        return this;
    }

    public UserDBGetter reachabilityStatusIn(String[] reachabilityStatusArray) {
        commands.add(new InCommand("reachabilityStatus", new StringExecutor(reachabilityStatusArray)));
        return this;
    }

    public UserDBGetter reachabilityStatusNotIn(String[] reachabilityStatusArray) {
        commands.add(new NotInCommand("reachabilityStatus", new StringExecutor(reachabilityStatusArray)));
        return this;
    }

    public UserDBGetter sortByReachabilityStatus() {
        sortFields.put("reachabilityStatus", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByReachabilityStatus(Sort sort) {
        sortFields.put("reachabilityStatus", sort);
        return this;
    }

    /**
     * reachabilityPermissionChat and reachabilityPermissionTeam repeat the isVerified pattern.
     */
    public UserDBGetter reachabilityPermissionChatEqualTo(boolean reachabilityPermissionChat) {
        commands.add(new EqualToCommand("reachabilityPermissionChat", new BooleanExecutor(reachabilityPermissionChat)));
        return this;
    }

    public UserDBGetter reachabilityPermissionChatNotEqualTo(boolean reachabilityPermissionChat) {
        commands.add(new NotEqualToCommand("reachabilityPermissionChat", new BooleanExecutor(reachabilityPermissionChat)));
        return this;
    }

    public UserDBGetter reachabilityPermissionChatIn(Boolean[] reachabilityPermissionChatArray) {
        commands.add(new InCommand("reachabilityPermissionChat", new BooleanExecutor(reachabilityPermissionChatArray)));
        return this;
    }

    public UserDBGetter reachabilityPermissionChatNotIn(Boolean[] reachabilityPermissionChatArray) {
        commands.add(new NotInCommand("reachabilityPermissionChat", new BooleanExecutor(reachabilityPermissionChatArray)));
        return this;
    }

    public UserDBGetter sortByReachabilityPermissionChat() {
        sortFields.put("reachabilityPermissionChat", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByReachabilityPermissionChat(Sort sort) {
        sortFields.put("reachabilityPermissionChat", sort);
        return this;
    }

    public UserDBGetter reachabilityPermissionTeamEqualTo(boolean reachabilityPermissionTeam) {
        commands.add(new EqualToCommand("reachabilityPermissionTeam", new BooleanExecutor(reachabilityPermissionTeam)));
        return this;
    }

    public UserDBGetter reachabilityPermissionTeamNotEqualTo(boolean reachabilityPermissionTeam) {
        commands.add(new NotEqualToCommand("reachabilityPermissionTeam", new BooleanExecutor(reachabilityPermissionTeam)));
        return this;
    }

    public UserDBGetter reachabilityPermissionTeamIn(Boolean[] reachabilityPermissionTeamArray) {
        commands.add(new InCommand("reachabilityPermissionTeam", new BooleanExecutor(reachabilityPermissionTeamArray)));
        return this;
    }

    public UserDBGetter reachabilityPermissionTeamNotIn(Boolean[] reachabilityPermissionTeamArray) {
        commands.add(new NotInCommand("reachabilityPermissionTeam", new BooleanExecutor(reachabilityPermissionTeamArray)));
        return this;
    }

    public UserDBGetter sortByReachabilityPermissionTeam() {
        sortFields.put("reachabilityPermissionTeam", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByReachabilityPermissionTeam(Sort sort) {
        sortFields.put("reachabilityPermissionTeam", sort);
        return this;
    }

    /**
     * notificationSettings is a text field. notificationsAll, further down, is an int and has
     * range methods.
     */
    public UserDBGetter notificationSettingsEqualTo(String notificationSettings) {
        commands.add(new EqualToCommand("notificationSettings", new StringExecutor(notificationSettings)));
        return this;
    }

    public UserDBGetter notificationSettingsNotEqualTo(String notificationSettings) {
        commands.add(new NotEqualToCommand("notificationSettings", new StringExecutor(notificationSettings)));
        return this;
    }

    public UserDBGetter notificationSettingsIn(String[] notificationSettingsArray) {
        commands.add(new InCommand("notificationSettings", new StringExecutor(notificationSettingsArray)));
        return this;
    }

    public UserDBGetter notificationSettingsNotIn(String[] notificationSettingsArray) {
        commands.add(new NotInCommand("notificationSettings", new StringExecutor(notificationSettingsArray)));
        return this;
    }

    public UserDBGetter sortByNotificationSettings() {
        sortFields.put("notificationSettings", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByNotificationSettings(Sort sort) {
        sortFields.put("notificationSettings", sort);
        return this;
    }

    /**
     * notificationsAll uses IntegerExecutor like level, including the less-than and greater-than
     * forms.
     */
    public UserDBGetter notificationsAllEqualTo(int notificationsAll) {
        commands.add(new EqualToCommand("notificationsAll", new IntegerExecutor(notificationsAll)));
        return this;
    }

    public UserDBGetter notificationsAllNotEqualTo(int notificationsAll) {
        commands.add(new NotEqualToCommand("notificationsAll", new IntegerExecutor(notificationsAll)));
        return this;
    }

    public UserDBGetter notificationsAllIn(Integer[] notificationsAllArray) {
        commands.add(new InCommand("notificationsAll", new IntegerExecutor(notificationsAllArray)));
        return this;
    }

    public UserDBGetter notificationsAllNotIn(Integer[] notificationsAllArray) {
        commands.add(new NotInCommand("notificationsAll", new IntegerExecutor(notificationsAllArray)));
        return this;
    }

    public UserDBGetter notificationsAllLessThan(int value) {
        commands.add(new LessThanCommand("notificationsAll", new IntegerExecutor(value)));
        return this;
    }

    public UserDBGetter notificationsAllGreaterThan(int value) {
        commands.add(new GreaterThanCommand("notificationsAll", new IntegerExecutor(value)));
        return this;
    }

    public UserDBGetter sortByNotificationsAll() {
        sortFields.put("notificationsAll", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByNotificationsAll(Sort sort) {
        sortFields.put("notificationsAll", sort);
        return this;
    }

    /**
     * The name and title groups are the last string filters and follow the email pattern.
     */
    public UserDBGetter nameEqualTo(String name) {
        commands.add(new EqualToCommand("name", new StringExecutor(name)));
        return this;
    }

    public UserDBGetter nameNotEqualTo(String name) {
        commands.add(new NotEqualToCommand("name", new StringExecutor(name)));
        return this;
    }

    public UserDBGetter nameIn(String[] nameArray) {
        commands.add(new InCommand("name", new StringExecutor(nameArray)));
        return this;
    }

    public UserDBGetter nameNotIn(String[] nameArray) {
        commands.add(new NotInCommand("name", new StringExecutor(nameArray)));
        return this;
    }

    public UserDBGetter sortByName() {
        sortFields.put("name", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByName(Sort sort) {
        sortFields.put("name", sort);
        return this;
    }

    public UserDBGetter titleEqualTo(String title) {
        commands.add(new EqualToCommand("title", new StringExecutor(title)));
        return this;
    }

    public UserDBGetter titleNotEqualTo(String title) {
        commands.add(new NotEqualToCommand("title", new StringExecutor(title)));
        return this;
    }

    public UserDBGetter titleIn(String[] titleArray) {
        commands.add(new InCommand("title", new StringExecutor(titleArray)));
        return this;
    }

    public UserDBGetter titleNotIn(String[] titleArray) {
        commands.add(new NotInCommand("title", new StringExecutor(titleArray)));
        return this;
    }

    public UserDBGetter sortByTitle() {
        sortFields.put("title", Sort.ASCENDING);
        return this;
    }

    public UserDBGetter sortByTitle(Sort sort) {
        sortFields.put("title", sort);
        return this;
    }

    /**
     * Passes the current command list to UserDBSetter, so the rows it edits are chosen by the same
     * filters. Sort fields are not passed on.
     */
    public UserDBSetter edit() {
        return UserDBSetter.with(commands);
    }

    /**
     * Builds a fresh query against the Realm it is given each time it runs. A RealmQuery belongs
     * to one Realm instance and thread, so delete's background transaction, count and get each
     * call it with their own Realm instead of sharing one query.
     */
    private RealmQuery<UserDB> applyCommandsToRealmQuery(final Realm realm) {
        // Starts from all UserDB rows, so with an empty command list the query matches every row.
        final RealmQuery<UserDB> realmQuery = realm.where(UserDB.class);
        // Each command changes the same query in place. Replaying in list order keeps or() between
        // the predicates it was placed between.
        for (Command command : commands) {
            command.execute(realmQuery);
        }

        return realmQuery;
    }

    /**
     * Returns at once. Because the result is an AsyncSubject, subscribers get the single true only
     * when the subject completes, and get no value if it fails. Rows are selected with the same
     * filters and sort order as get.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        // On the UI thread the delete runs as an async transaction. On any other thread it goes
        // through RealmUtil instead.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                // This instance must outlive the method because executeTransactionAsync returns
                // before the work runs, so it is closed in the success or error callback and not
                // in a finally block.
                temp = RealmLogger.getRealmInstance();
                // A final copy so the anonymous callbacks below can capture and close the same
                // instance.
                final Realm instance = temp;
                temp.executeTransactionAsync(
                        new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                                // Emitted inside the transaction, but the AsyncSubject holds it
                                // back until onCompleted. If the commit then fails, onError
                                // replaces it and subscribers never see true.
                                asyncSubject.onNext(true);
                            }
                        },
                        new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // Closes the UI-thread instance before completing, so subscribers
                                // that react to completion do so after the Realm is released.
                                RealmLogger.closeRealm(instance);
                                asyncSubject.onCompleted();
                            }
                        },
                        new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                // Failure path: the Realm is released and the error goes to
                                // subscribers in place of a value.
                                RealmLogger.closeRealm(instance);
                                asyncSubject.onError(error);
                            }
                        });
            } catch (Exception e) {
                // Reached if opening the Realm or scheduling the transaction throws. No callback
                // runs in that case, so the Realm is closed and the error is reported here.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            // Uses the shared configuration from RealmLogger. The body receives its own Realm from
            // RealmUtil, so this branch opens no instance of its own to close.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    // The value and the completion come from the same body, so this branch
                    // completes the subject once the rows are deleted.
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }

        // On the UI-thread branch the subject is usually still pending when returned, so callers
        // must subscribe and not expect a value yet.
        return asyncSubject;
    }

    /**
     * Returns the number of matching rows and ignores sort fields. Any exception, including
     * failure to open the Realm, is rethrown unchecked, so an error is not reported as no matches.
     */
    public Long count() {
        // Starts as null so the finally block can always run, even if getRealmInstance throws
        // before assigning it.
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            // The count is read into a plain Long before finally closes the Realm, so the returned
            // value stays valid after the close.
            return count(applyCommandsToRealmQuery(temp));
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    /**
     * Counts straight from the query and never consults sortFields.
     */
    private Long count(RealmQuery<UserDB> realmQuery) {
        return realmQuery.count();
    }

    /**
     * Find all objects in the table of this query's object type that matches the predicates added
     * through this builder.
     */
    @Deprecated
    public List<UserDB> get() {
        // Opens and closes its own Realm, so it can run on any thread that can open one. The
        // returned objects are detached copies.
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            RealmResults<UserDB> realmResults = get(applyCommandsToRealmQuery(temp));
            List<UserDB> unmanagedRealmResults = new ArrayList<>();
            // Skips copyFromRealm when nothing matched and returns the empty list directly.
            if (realmResults.size() > 0) {
                // Copies into unmanaged objects before the finally block closes the Realm. Managed
                // results cannot be read once their Realm is closed, while these copies stay
                // readable afterwards.
                unmanagedRealmResults.addAll(temp.copyFromRealm(realmResults));
            }

            return unmanagedRealmResults;
        } catch (Exception e) {
            // Any exception, including failure to open the Realm, produces an empty list, so
            // callers see the same result as when no rows match.
            return new ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    /**
     * Find all objects in the table of this query's object type that matches the predicates added
     * through this builder.
     */
    @Deprecated
    public RealmResults<UserDB> get(Realm realm) {
        // Results stay managed and tied to the caller's Realm and thread. The caller owns that
        // Realm and must keep it open while using them.
        return get(applyCommandsToRealmQuery(realm));
    }

    /**
     * Shared by delete, get() and get(Realm), so all three pick rows the same way, with sorting
     * applied after all filters.
     */
    @Deprecated
    private RealmResults<UserDB> get(RealmQuery<UserDB> realmQuery) {
        // With no sort fields, findAll returns the rows unsorted. Otherwise both arrays are built
        // from keySet and values of the same unchanged map, so element i of each describes the
        // same field. For example, {email→DESCENDING, level→ASCENDING} becomes names [email,
        // level] and directions [DESCENDING, ASCENDING], in the order the fields were added.
        return sortFields.size() > 0?
                realmQuery.findAllSorted(
                        sortFields.keySet().toArray(new String[sortFields.size()]),
                        sortFields.values().toArray(new Sort[sortFields.size()])) : realmQuery.findAll();
    }

    /**
     * Find all objects in the table of this query's object type that matches the predicates added
     * through this builder.
     */
    public Observable<RealmResults<UserDB>> getAsync(Realm realm) {
        // Results pass through the predicate returned by RealmUtil.filterNotEmptyRealmResults, so
        // subscribers receive only the result sets it lets through. The caller's Realm must stay
        // open while subscribed.
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());
    }

    /**
     * Chooses one of four paths, by whether any sort field is set and whether this is the UI
     * thread. On the UI thread the async find returns results that load later, and asObservable
     * emits as they change, each emission passing RealmUtil's filterValidRealmResults predicate.
     * Elsewhere the find runs at once and Observable.just emits that single result and completes.
     * For example, with no sort fields on a background thread this is
     * Observable.just(realmQuery.findAll()).
     */
    private Observable<RealmResults<UserDB>> getAsync(RealmQuery<UserDB> realmQuery) {
        // As in get(RealmQuery), both sort arrays come from the same unchanged map, so names and
        // directions line up by index in every branch.
        return sortFields.size() > 0?
                Utilities.isUiThread()?
                realmQuery.findAllSortedAsync(
                        sortFields.keySet().toArray(new String[sortFields.size()]),
                        sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.filterValidRealmResults()) :
                Observable.just(realmQuery.findAllSorted(
                        sortFields.keySet().toArray(new String[sortFields.size()]),
                        sortFields.values().toArray(new Sort[sortFields.size()]))) :
                Utilities.isUiThread()?
                realmQuery.findAllAsync().asObservable().filter(RealmUtil.filterValidRealmResults()) :
                Observable.just(realmQuery.findAll());
    }
}
