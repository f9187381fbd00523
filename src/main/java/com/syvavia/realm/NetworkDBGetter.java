/*
 * Builds filtered, optionally sorted queries over NetworkDB rows in Realm as a fluent chain: each
 * filter method appends a Command that names one field and wraps its value in a typed executor,
 * and each sortBy method records a field and a direction. No database work happens until a
 * terminal call. applyCommandsToRealmQuery then starts a fresh query and replays every stored
 * command in the order it was added, and the sort map decides between findAllSorted and findAll.
 * count, get() and delete open and close their own Realm instance, while get(Realm) and
 * getAsync(Realm) use the caller's. first, _idEqualTo and edit hand the same command list on to
 * NetworkDBSingleGetter or NetworkDBSetter.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.NetworkDB;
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

/**
 * This class is used to get NetworkDB model
 * */

public class NetworkDBGetter {

    /**
     * Filter steps in call order. Order matters because applyCommandsToRealmQuery replays them one
     * after another on a single RealmQuery, so where an or() call sits in the chain decides which
     * neighbouring commands it falls between. Commands are only ever appended, never replaced or
     * removed.
     */
    private final List<Command> commands;
    /**
     * Maps a field name to its direction. Calling a sortBy method twice for the same field keeps
     * only the last direction. It is created as a LinkedHashMap, so it remembers the order in
     * which fields were first added.
     */
    private final HashMap<String, Sort> sortFields;

    /**
     * Protected, so code outside the package and outside subclasses must start a chain through
     * with().
     */
    protected NetworkDBGetter() {
        commands = new ArrayList<Command>();
        
        // This must stay a LinkedHashMap. get and getAsync pair the keys and values by position
        // and take sort precedence from iteration order, and a plain HashMap would not keep that
        // order.
        sortFields = new LinkedHashMap<String, Sort>();
    }

    /**
     * Each call returns a new builder with an empty command list and no sort fields, so two chains
     * share state only if the same instance is reused.
     */
    public static NetworkDBGetter with() {
        return new NetworkDBGetter();
    }
    
    /**
     * Appends an OrCommand that has no field or value of its own. Its meaning comes only from its
     * position among the other commands when they are replayed.
     */
    public NetworkDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    /**
     * Passes this builder's list object itself to NetworkDBSingleGetter, not a copy made here. The
     * filters added so far go with it, but sortFields is not passed, so any sortBy calls made
     * before this are dropped.
     */
    public NetworkDBSingleGetter first() {
        return new NetworkDBSingleGetter(commands);
    }

    /**
     * Unlike every other filter, this ends the chain on a NetworkDBSingleGetter. The equality
     * command is appended first, then the whole list, including earlier filters, is passed on
     * without the sort fields.
     */
    public NetworkDBSingleGetter _idEqualTo(String value) {
        commands.add(new EqualToCommand("_id", new StringExecutor(value)));
        return new NetworkDBSingleGetter(commands);
    }

    /**
     * Each _id filter wraps its argument in a StringExecutor. The field name is a literal that
     * must match the NetworkDB field Realm knows. Nothing here checks it, because the string is
     * only used when the command executes during a terminal call.
     */
    public NetworkDBGetter _idNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("_id", new StringExecutor(value)));
        return this;
    }

    /**
     * The whole array goes into a single InCommand rather than one command per element. A null or
     * empty array is not checked here.
     */
    public NetworkDBGetter _idIn(String[] values) {
        commands.add(new InCommand("_id", new StringExecutor(values)));
        return this;
    }

    /**
     * Like every filter, this appends rather than replaces. Calling _idNotIn twice leaves two
     * separate NotInCommand entries in the list.
     */
    public NetworkDBGetter _idNotIn(String[] values) {
        commands.add(new NotInCommand("_id", new StringExecutor(values)));
        return this;
    }

    /**
     * The no-argument sortBy forms always record ASCENDING. The Sort overloads record whatever is
     * passed, and a null is not rejected.
     */
    public NetworkDBGetter sortBy_id() {
        sortFields.put("_id", Sort.ASCENDING);
        return this;
    }

    /**
     * Only this builder's terminal get, getAsync and delete read the direction. count ignores it,
     * and first and edit do not receive it.
     */
    public NetworkDBGetter sortBy_id(Sort sort) {
        sortFields.put("_id", sort);
        return this;
    }

    /**
     * The name filters mirror those for _id but return this, so the chain can continue after an
     * exact match.
     */
    public NetworkDBGetter nameEqualTo(String value) {
        commands.add(new EqualToCommand("name", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter nameNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("name", new StringExecutor(value)));
        return this;
    }

    /**
     * nameIn(new String[]{"a", "b"}) adds one command holding both values, not two commands, so no
     * or() is placed between them.
     */
    public NetworkDBGetter nameIn(String[] values) {
        commands.add(new InCommand("name", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter nameNotIn(String[] values) {
        commands.add(new NotInCommand("name", new StringExecutor(values)));
        return this;
    }

    /**
     * Sorting by name changes only the order of the results, not which rows match.
     */
    public NetworkDBGetter sortByName() {
        sortFields.put("name", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByName(Sort sort) {
        sortFields.put("name", sort);
        return this;
    }

    /**
     * Each call adds one command. For example, logoEqualTo("a") followed by logoEqualTo("b") keeps
     * both commands and replays both on the query, whereas a repeated sortBy call overwrites.
     */
    public NetworkDBGetter logoEqualTo(String value) {
        commands.add(new EqualToCommand("logo", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter logoNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("logo", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter logoIn(String[] values) {
        commands.add(new InCommand("logo", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter logoNotIn(String[] values) {
        commands.add(new NotInCommand("logo", new StringExecutor(values)));
        return this;
    }

    /**
     * Worked example: sortByLogo() then sortByName(Sort.DESCENDING) leaves keys {"logo", "name"}
     * and directions {ASCENDING, DESCENDING}. get passes these to findAllSorted position by
     * position.
     */
    public NetworkDBGetter sortByLogo() {
        sortFields.put("logo", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByLogo(Sort sort) {
        sortFields.put("logo", sort);
        return this;
    }

    /**
     * Filters only record query steps. The database is not read until count, get, getAsync or
     * delete runs.
     */
    public NetworkDBGetter cover_photoEqualTo(String value) {
        commands.add(new EqualToCommand("cover_photo", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter cover_photoNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("cover_photo", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter cover_photoIn(String[] values) {
        commands.add(new InCommand("cover_photo", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter cover_photoNotIn(String[] values) {
        commands.add(new NotInCommand("cover_photo", new StringExecutor(values)));
        return this;
    }

    /**
     * Calling sortByCover_photo() after sortByCover_photo(Sort.DESCENDING) sets the direction back
     * to ASCENDING without moving the field in the precedence order.
     */
    public NetworkDBGetter sortByCover_photo() {
        sortFields.put("cover_photo", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByCover_photo(Sort sort) {
        sortFields.put("cover_photo", sort);
        return this;
    }

    /**
     * Nothing here trims, lowercases or validates the string. The value reaches StringExecutor
     * exactly as given.
     */
    public NetworkDBGetter descriptionEqualTo(String value) {
        commands.add(new EqualToCommand("description", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter descriptionNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("description", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter descriptionIn(String[] values) {
        commands.add(new InCommand("description", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter descriptionNotIn(String[] values) {
        commands.add(new NotInCommand("description", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByDescription() {
        sortFields.put("description", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByDescription(Sort sort) {
        sortFields.put("description", sort);
        return this;
    }

    /**
     * Field literals follow the NetworkDB model as they stand. theme_color is snake case here,
     * while verificationCode, voiceCallLimit and videoCallLimit further down are camel case, so
     * each literal must be checked on its own when the model changes.
     */
    public NetworkDBGetter theme_colorEqualTo(String value) {
        commands.add(new EqualToCommand("theme_color", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter theme_colorNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("theme_color", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter theme_colorIn(String[] values) {
        commands.add(new InCommand("theme_color", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter theme_colorNotIn(String[] values) {
        commands.add(new NotInCommand("theme_color", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByTheme_color() {
        sortFields.put("theme_color", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByTheme_color(Sort sort) {
        sortFields.put("theme_color", sort);
        return this;
    }

    /**
     * NotEqualTo and NotIn each add their own command and leave the commands already in the list
     * untouched.
     */
    public NetworkDBGetter action_colorEqualTo(String value) {
        commands.add(new EqualToCommand("action_color", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter action_colorNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("action_color", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter action_colorIn(String[] values) {
        commands.add(new InCommand("action_color", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter action_colorNotIn(String[] values) {
        commands.add(new NotInCommand("action_color", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAction_color() {
        sortFields.put("action_color", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAction_color(Sort sort) {
        sortFields.put("action_color", sort);
        return this;
    }

    /**
     * Example: notification_colorEqualTo(x).or().theme_colorEqualTo(y) leaves three commands,
     * EqualTo, Or and EqualTo, which applyCommandsToRealmQuery replays in exactly that order.
     */
    public NetworkDBGetter notification_colorEqualTo(String value) {
        commands.add(new EqualToCommand("notification_color", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter notification_colorNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("notification_color", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter notification_colorIn(String[] values) {
        commands.add(new InCommand("notification_color", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter notification_colorNotIn(String[] values) {
        commands.add(new NotInCommand("notification_color", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByNotification_color() {
        sortFields.put("notification_color", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByNotification_color(Sort sort) {
        sortFields.put("notification_color", sort);
        return this;
    }

    /**
     * Without or(), filters simply stack. For example, user_agreementEqualTo(a).nameEqualTo(b)
     * leaves two EqualTo commands replayed back to back on the same query.
     */
    public NetworkDBGetter user_agreementEqualTo(String value) {
        commands.add(new EqualToCommand("user_agreement", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter user_agreementNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("user_agreement", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter user_agreementIn(String[] values) {
        commands.add(new InCommand("user_agreement", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter user_agreementNotIn(String[] values) {
        commands.add(new NotInCommand("user_agreement", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByUser_agreement() {
        sortFields.put("user_agreement", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByUser_agreement(Sort sort) {
        sortFields.put("user_agreement", sort);
        return this;
    }

    /**
     * The integer single-value filters take a primitive int, so null cannot be passed. In and
     * NotIn take Integer[], and the elements of that array are not checked for null here.
     */
    public NetworkDBGetter commendation_sent_point_valueEqualTo(int value) {
        commands.add(new EqualToCommand("commendation_sent_point_value", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_sent_point_valueNotEqualTo(int value) {
        commands.add(new NotEqualToCommand("commendation_sent_point_value", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_sent_point_valueIn(Integer[] values) {
        commands.add(new InCommand("commendation_sent_point_value", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter commendation_sent_point_valueNotIn(Integer[] values) {
        commands.add(new NotInCommand("commendation_sent_point_value", new IntegerExecutor(values)));
        return this;
    }

    /**
     * Range filters exist only for the integer fields. Example:
     * commendation_sent_point_valueGreaterThan(5).commendation_sent_point_valueLessThan(10)
     * appends two commands replayed in that order. Whether 5 and 10 themselves match is decided by
     * those command classes, not here.
     */
    public NetworkDBGetter commendation_sent_point_valueLessThan(int value) {
        commands.add(new LessThanCommand("commendation_sent_point_value", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_sent_point_valueGreaterThan(int value) {
        commands.add(new GreaterThanCommand("commendation_sent_point_value", new IntegerExecutor(value)));
        return this;
    }

    /**
     * If another sortBy call follows this one, this field stays the primary sort key, whatever
     * directions are set later.
     */
    public NetworkDBGetter sortByCommendation_sent_point_value() {
        sortFields.put("commendation_sent_point_value", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByCommendation_sent_point_value(Sort sort) {
        sortFields.put("commendation_sent_point_value", sort);
        return this;
    }

    /**
     * Same six filters as the sent-points field, each bound to its own column literal.
     */
    public NetworkDBGetter commendation_received_point_valueEqualTo(int value) {
        commands.add(new EqualToCommand("commendation_received_point_value", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_received_point_valueNotEqualTo(int value) {
        commands.add(new NotEqualToCommand("commendation_received_point_value", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_received_point_valueIn(Integer[] values) {
        commands.add(new InCommand("commendation_received_point_value", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter commendation_received_point_valueNotIn(Integer[] values) {
        commands.add(new NotInCommand("commendation_received_point_value", new IntegerExecutor(values)));
        return this;
    }

    /**
     * The bound is passed through unchanged, including zero and negative values.
     */
    public NetworkDBGetter commendation_received_point_valueLessThan(int value) {
        commands.add(new LessThanCommand("commendation_received_point_value", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_received_point_valueGreaterThan(int value) {
        commands.add(new GreaterThanCommand("commendation_received_point_value", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter sortByCommendation_received_point_value() {
        sortFields.put("commendation_received_point_value", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByCommendation_received_point_value(Sort sort) {
        sortFields.put("commendation_received_point_value", sort);
        return this;
    }

    /**
     * IntegerExecutor is built once per call, through its single-value constructor here and its
     * array constructor in the In and NotIn forms.
     */
    public NetworkDBGetter commendation_quotaEqualTo(int value) {
        commands.add(new EqualToCommand("commendation_quota", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_quotaNotEqualTo(int value) {
        commands.add(new NotEqualToCommand("commendation_quota", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_quotaIn(Integer[] values) {
        commands.add(new InCommand("commendation_quota", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter commendation_quotaNotIn(Integer[] values) {
        commands.add(new NotInCommand("commendation_quota", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter commendation_quotaLessThan(int value) {
        commands.add(new LessThanCommand("commendation_quota", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter commendation_quotaGreaterThan(int value) {
        commands.add(new GreaterThanCommand("commendation_quota", new IntegerExecutor(value)));
        return this;
    }

    /**
     * Like every sort method, this only writes to sortFields and adds nothing to commands.
     */
    public NetworkDBGetter sortByCommendation_quota() {
        sortFields.put("commendation_quota", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByCommendation_quota(Sort sort) {
        sortFields.put("commendation_quota", sort);
        return this;
    }

    /**
     * Overlapping filters are all kept. For example, security_levelIn(new Integer[]{1, 2})
     * followed by security_levelNotEqualTo(2) stores both commands, and the builder never merges
     * or simplifies them.
     */
    public NetworkDBGetter security_levelEqualTo(int value) {
        commands.add(new EqualToCommand("security_level", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter security_levelNotEqualTo(int value) {
        commands.add(new NotEqualToCommand("security_level", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter security_levelIn(Integer[] values) {
        commands.add(new InCommand("security_level", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter security_levelNotIn(Integer[] values) {
        commands.add(new NotInCommand("security_level", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter security_levelLessThan(int value) {
        commands.add(new LessThanCommand("security_level", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter security_levelGreaterThan(int value) {
        commands.add(new GreaterThanCommand("security_level", new IntegerExecutor(value)));
        return this;
    }

    /**
     * Example: sortBySecurity_level(Sort.DESCENDING).sortByName() yields keys {"security_level",
     * "name"} with directions {DESCENDING, ASCENDING}.
     */
    public NetworkDBGetter sortBySecurity_level() {
        sortFields.put("security_level", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortBySecurity_level(Sort sort) {
        sortFields.put("security_level", sort);
        return this;
    }

    /**
     * Boolean fields get the equality and set filters but no LessThan or GreaterThan. The
     * single-value forms take a primitive boolean and the array forms take Boolean[].
     */
    public NetworkDBGetter allow_simple_announcementsEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_simple_announcements", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_simple_announcementsNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_simple_announcements", new BooleanExecutor(value)));
        return this;
    }

    /**
     * allow_simple_announcementsIn(new Boolean[]{true, false}) adds a single command listing both
     * values and is replayed like any other filter.
     */
    public NetworkDBGetter allow_simple_announcementsIn(Boolean[] values) {
        commands.add(new InCommand("allow_simple_announcements", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_simple_announcementsNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_simple_announcements", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_simple_announcements() {
        sortFields.put("allow_simple_announcements", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_simple_announcements(Sort sort) {
        sortFields.put("allow_simple_announcements", sort);
        return this;
    }

    /**
     * NotEqualTo(true) and EqualTo(false) build different command types. The builder does not
     * rewrite one into the other.
     */
    public NetworkDBGetter allow_broadcastEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_broadcast", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_broadcastNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_broadcast", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_broadcastIn(Boolean[] values) {
        commands.add(new InCommand("allow_broadcast", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_broadcastNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_broadcast", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_broadcast() {
        sortFields.put("allow_broadcast", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_broadcast(Sort sort) {
        sortFields.put("allow_broadcast", sort);
        return this;
    }

    /**
     * Every filter returns this same builder, so a reference kept from earlier in the chain sees
     * the newly added command too.
     */
    public NetworkDBGetter allow_commendationEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_commendation", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_commendationNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_commendation", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_commendationIn(Boolean[] values) {
        commands.add(new InCommand("allow_commendation", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_commendationNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_commendation", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_commendation() {
        sortFields.put("allow_commendation", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_commendation(Sort sort) {
        sortFields.put("allow_commendation", sort);
        return this;
    }

    /**
     * Same boolean filter set as the fields above, bound to the allow_community literal.
     */
    public NetworkDBGetter allow_communityEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_community", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_communityNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_community", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_communityIn(Boolean[] values) {
        commands.add(new InCommand("allow_community", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_communityNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_community", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_community() {
        sortFields.put("allow_community", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_community(Sort sort) {
        sortFields.put("allow_community", sort);
        return this;
    }

    /**
     * Repeating allow_chatEqualTo with the opposite value leaves both commands in the list rather
     * than replacing the first.
     */
    public NetworkDBGetter allow_chatEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_chat", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_chatNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_chat", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_chatIn(Boolean[] values) {
        commands.add(new InCommand("allow_chat", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_chatNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_chat", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_chat() {
        sortFields.put("allow_chat", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_chat(Sort sort) {
        sortFields.put("allow_chat", sort);
        return this;
    }

    public NetworkDBGetter allow_inviteEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_invite", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_inviteNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_invite", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_inviteIn(Boolean[] values) {
        commands.add(new InCommand("allow_invite", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_inviteNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_invite", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_invite() {
        sortFields.put("allow_invite", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_invite(Sort sort) {
        sortFields.put("allow_invite", sort);
        return this;
    }

    /**
     * The account, password and title update flags are separate columns, and filtering one adds no
     * command for the others.
     */
    public NetworkDBGetter allow_account_updateEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_account_update", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_account_updateNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_account_update", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_account_updateIn(Boolean[] values) {
        commands.add(new InCommand("allow_account_update", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_account_updateNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_account_update", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_account_update() {
        sortFields.put("allow_account_update", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_account_update(Sort sort) {
        sortFields.put("allow_account_update", sort);
        return this;
    }

    public NetworkDBGetter allow_password_updateEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_password_update", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_password_updateNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_password_update", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_password_updateIn(Boolean[] values) {
        commands.add(new InCommand("allow_password_update", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_password_updateNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_password_update", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_password_update() {
        sortFields.put("allow_password_update", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_password_update(Sort sort) {
        sortFields.put("allow_password_update", sort);
        return this;
    }

    public NetworkDBGetter allow_title_updateEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_title_update", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_title_updateNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_title_update", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_title_updateIn(Boolean[] values) {
        commands.add(new InCommand("allow_title_update", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_title_updateNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_title_update", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_title_update() {
        sortFields.put("allow_title_update", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_title_update(Sort sort) {
        sortFields.put("allow_title_update", sort);
        return this;
    }

    /**
     * Sorting on a boolean column such as allow_status is accepted like any other field and goes
     * through the same sortFields map.
     */
    public NetworkDBGetter allow_statusEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_status", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_statusNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_status", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_statusIn(Boolean[] values) {
        commands.add(new InCommand("allow_status", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_statusNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_status", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_status() {
        sortFields.put("allow_status", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_status(Sort sort) {
        sortFields.put("allow_status", sort);
        return this;
    }

    public NetworkDBGetter allow_mood_stickerEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_mood_sticker", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_mood_stickerNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_mood_sticker", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_mood_stickerIn(Boolean[] values) {
        commands.add(new InCommand("allow_mood_sticker", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_mood_stickerNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_mood_sticker", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_mood_sticker() {
        sortFields.put("allow_mood_sticker", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_mood_sticker(Sort sort) {
        sortFields.put("allow_mood_sticker", sort);
        return this;
    }

    /**
     * Same boolean filter set, bound to the allow_password_reset literal.
     */
    public NetworkDBGetter allow_password_resetEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_password_reset", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_password_resetNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_password_reset", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_password_resetIn(Boolean[] values) {
        commands.add(new InCommand("allow_password_reset", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_password_resetNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_password_reset", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_password_reset() {
        sortFields.put("allow_password_reset", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_password_reset(Sort sort) {
        sortFields.put("allow_password_reset", sort);
        return this;
    }

    /**
     * Same boolean filter set, bound to the allow_registration literal.
     */
    public NetworkDBGetter allow_registrationEqualTo(boolean value) {
        commands.add(new EqualToCommand("allow_registration", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_registrationNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("allow_registration", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter allow_registrationIn(Boolean[] values) {
        commands.add(new InCommand("allow_registration", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter allow_registrationNotIn(Boolean[] values) {
        commands.add(new NotInCommand("allow_registration", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByAllow_registration() {
        sortFields.put("allow_registration", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByAllow_registration(Sort sort) {
        sortFields.put("allow_registration", sort);
        return this;
    }

    /**
     * default_tab is a string field placed between the boolean blocks. It has the string filter
     * set and no range methods.
     */
    public NetworkDBGetter default_tabEqualTo(String value) {
        commands.add(new EqualToCommand("default_tab", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter default_tabNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("default_tab", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter default_tabIn(String[] values) {
        commands.add(new InCommand("default_tab", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter default_tabNotIn(String[] values) {
        commands.add(new NotInCommand("default_tab", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByDefault_tab() {
        sortFields.put("default_tab", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByDefault_tab(Sort sort) {
        sortFields.put("default_tab", sort);
        return this;
    }

    /**
     * The three home_search fields are independent columns, and a filter on one adds nothing for
     * the other two.
     */
    public NetworkDBGetter home_search_disabledEqualTo(boolean value) {
        commands.add(new EqualToCommand("home_search_disabled", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter home_search_disabledNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("home_search_disabled", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter home_search_disabledIn(Boolean[] values) {
        commands.add(new InCommand("home_search_disabled", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter home_search_disabledNotIn(Boolean[] values) {
        commands.add(new NotInCommand("home_search_disabled", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByHome_search_disabled() {
        sortFields.put("home_search_disabled", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByHome_search_disabled(Sort sort) {
        sortFields.put("home_search_disabled", sort);
        return this;
    }

    /**
     * Same boolean filter set, bound to the home_search_chats_disabled literal.
     */
    public NetworkDBGetter home_search_chats_disabledEqualTo(boolean value) {
        commands.add(new EqualToCommand("home_search_chats_disabled", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter home_search_chats_disabledNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("home_search_chats_disabled", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter home_search_chats_disabledIn(Boolean[] values) {
        commands.add(new InCommand("home_search_chats_disabled", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter home_search_chats_disabledNotIn(Boolean[] values) {
        commands.add(new NotInCommand("home_search_chats_disabled", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByHome_search_chats_disabled() {
        sortFields.put("home_search_chats_disabled", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByHome_search_chats_disabled(Sort sort) {
        sortFields.put("home_search_chats_disabled", sort);
        return this;
    }

    /**
     * Same boolean filter set, bound to the home_search_messages_disabled literal.
     */
    public NetworkDBGetter home_search_messages_disabledEqualTo(boolean value) {
        commands.add(new EqualToCommand("home_search_messages_disabled", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter home_search_messages_disabledNotEqualTo(boolean value) {
        commands.add(new NotEqualToCommand("home_search_messages_disabled", new BooleanExecutor(value)));
        return this;
    }

    public NetworkDBGetter home_search_messages_disabledIn(Boolean[] values) {
        commands.add(new InCommand("home_search_messages_disabled", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter home_search_messages_disabledNotIn(Boolean[] values) {
        commands.add(new NotInCommand("home_search_messages_disabled", new BooleanExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByHome_search_messages_disabled() {
        sortFields.put("home_search_messages_disabled", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByHome_search_messages_disabled(Sort sort) {
        sortFields.put("home_search_messages_disabled", sort);
        return this;
    }

    /**
     * Only _id has an equality filter that returns a NetworkDBSingleGetter directly. For a
     * single-result chain on this field, call first() after verificationCodeEqualTo.
     */
    public NetworkDBGetter verificationCodeEqualTo(String value) {
        commands.add(new EqualToCommand("verificationCode", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter verificationCodeNotEqualTo(String value) {
        commands.add(new NotEqualToCommand("verificationCode", new StringExecutor(value)));
        return this;
    }

    public NetworkDBGetter verificationCodeIn(String[] values) {
        commands.add(new InCommand("verificationCode", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter verificationCodeNotIn(String[] values) {
        commands.add(new NotInCommand("verificationCode", new StringExecutor(values)));
        return this;
    }

    public NetworkDBGetter sortByVerificationCode() {
        sortFields.put("verificationCode", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByVerificationCode(Sort sort) {
        sortFields.put("verificationCode", sort);
        return this;
    }

    /**
     * Integer field in camel case, with the same filter and sort methods as the commendation
     * fields.
     */
    public NetworkDBGetter voiceCallLimitEqualTo(int value) {
        commands.add(new EqualToCommand("voiceCallLimit", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter voiceCallLimitNotEqualTo(int value) {
        commands.add(new NotEqualToCommand("voiceCallLimit", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter voiceCallLimitIn(Integer[] values) {
        commands.add(new InCommand("voiceCallLimit", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter voiceCallLimitNotIn(Integer[] values) {
        commands.add(new NotInCommand("voiceCallLimit", new IntegerExecutor(values)));
        return this;
    }

    /**
     * voiceCallLimitLessThan(0) adds a command like any other value. The builder applies no lower
     * or upper limit of its own.
     */
    public NetworkDBGetter voiceCallLimitLessThan(int value) {
        commands.add(new LessThanCommand("voiceCallLimit", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter voiceCallLimitGreaterThan(int value) {
        commands.add(new GreaterThanCommand("voiceCallLimit", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter sortByVoiceCallLimit() {
        sortFields.put("voiceCallLimit", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByVoiceCallLimit(Sort sort) {
        sortFields.put("voiceCallLimit", sort);
        return this;
    }

    /**
     * Example: videoCallLimitGreaterThan(0).sortByVideoCallLimit(Sort.DESCENDING).get() replays
     * one filter command and then sorts with keys {"videoCallLimit"} and directions {DESCENDING}.
     */
    public NetworkDBGetter videoCallLimitEqualTo(int value) {
        commands.add(new EqualToCommand("videoCallLimit", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter videoCallLimitNotEqualTo(int value) {
        commands.add(new NotEqualToCommand("videoCallLimit", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter videoCallLimitIn(Integer[] values) {
        commands.add(new InCommand("videoCallLimit", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter videoCallLimitNotIn(Integer[] values) {
        commands.add(new NotInCommand("videoCallLimit", new IntegerExecutor(values)));
        return this;
    }

    public NetworkDBGetter videoCallLimitLessThan(int value) {
        commands.add(new LessThanCommand("videoCallLimit", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter videoCallLimitGreaterThan(int value) {
        commands.add(new GreaterThanCommand("videoCallLimit", new IntegerExecutor(value)));
        return this;
    }

    public NetworkDBGetter sortByVideoCallLimit() {
        sortFields.put("videoCallLimit", Sort.ASCENDING);
        return this;
    }

    public NetworkDBGetter sortByVideoCallLimit(Sort sort) {
        sortFields.put("videoCallLimit", sort);
        return this;
    }

    /**
     * Hands the command list object, not a copy made here, to NetworkDBSetter.with. Sort fields
     * are not passed on.
     */
    public NetworkDBSetter edit() {
        return NetworkDBSetter.with(commands);
    }


    /**
     * Starts from realm.where(NetworkDB.class) on every call, so the stored commands are replayed
     * fresh for each terminal call and one builder can serve count() and then get(). The query
     * belongs to the given realm and to that realm's thread.
     */
    private RealmQuery<NetworkDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<NetworkDB> realmQuery = realm.where(NetworkDB.class);
        for (Command command : commands) {
            // Any value returned by execute is ignored and realmQuery is never reassigned, so each
            // command must act on realmQuery in place.
            command.execute(realmQuery);
        }

        return realmQuery;
    }

    /**
     * Returns an AsyncSubject, which delivers only its last value and only once it completes.
     * Subscribers therefore see true after the deletion has finished, or see only the error.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        // On the UI thread, the deletion runs through Realm's async transaction so the calling
        // thread is not blocked. On any other thread, RealmUtil runs it with the configuration
        // from RealmLogger.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // The anonymous callbacks need an effectively final reference, so the instance is
                // copied. It is left open here because onSuccess or onError closes it once the
                // background transaction ends.
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                        // The AsyncSubject holds this value and does not deliver it until
                        // onCompleted runs in onSuccess. If the commit then fails, onError is
                        // delivered instead and true is never seen.
                        asyncSubject.onNext(true);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // The instance is closed before completion is signalled, so subscribers
                        // react only after the Realm is released.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                // Reached if opening the instance or starting the transaction throws. In the first
                // case temp is still null, and that null is what goes to closeRealm.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }

        } else {
            // This path has no success or error callbacks; the subject is driven entirely from
            // inside the transaction body.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm bgRealm) throws Exception {
                    get(applyCommandsToRealmQuery(bgRealm)).deleteAllFromRealm();
                    // onNext and onCompleted both run inside the body, so completion is signalled
                    // before the body returns to RealmUtil.
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }

        // On the background path the subject may already be completed when it is returned.
        // AsyncSubject still hands its last value to later subscribers.
        return asyncSubject;
    }

    /**
     * Opens its own instance and closes it in finally, so only the number leaves this method.
     */
    public Long count() {
        Long res;
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            RealmQuery<NetworkDB> queryWrapper = applyCommandsToRealmQuery(temp);
            res = count(queryWrapper);
        } catch (Exception e) {
            // Any exception turns into 0, so a failed count looks the same as a query that matched
            // nothing.
            res = 0L;
        } finally {
            RealmLogger.closeRealm(temp);
        }

        return res;
    }

    /**
     * Sort fields play no part here, since the count does not depend on order.
     */
    private Long count(RealmQuery<NetworkDB> query) {
        return query.count();
    }

    /**
     * Results are copied out with copyFromRealm, so the returned objects stay readable after the
     * instance is closed in finally. They are unmanaged, so changing them does not write back to
     * the database.
     */
    @Deprecated
    public List<NetworkDB> get() {
        List<NetworkDB> res;
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();

            RealmResults<NetworkDB> realmResults = get(applyCommandsToRealmQuery(temp));
            res = new ArrayList<>();
            // When nothing matched, the copy is skipped and the fresh empty list is returned.
            if (realmResults.size() > 0) {
                res.addAll(temp.copyFromRealm(realmResults));
            }

        } catch (Exception e) {
            // On any exception the result is an empty list, the same as a query with no matches.
            res = new ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }

        return res;
    }

    /**
     * Returns live results bound to the caller's realm. This method neither opens nor closes an
     * instance, so the results are usable only while the caller keeps that realm open and on its
     * thread.
     */
    @Deprecated
    public RealmResults<NetworkDB> get(Realm realm) {
        RealmQuery<NetworkDB> query = applyCommandsToRealmQuery(realm);
        return get(query);
    }

    /**
     * Shared by delete, get() and get(Realm), so all three apply the same sort choice.
     */
    @Deprecated
    private RealmResults<NetworkDB> get(RealmQuery<NetworkDB> realmQuery) {
        // The key and value arrays line up by index only because both are views of the same
        // map, which is not changed between the two toArray calls, so they iterate in the same
        // order. The precedence among several sort fields follows the order in which each field
        // was first passed to a sortBy method. For example, sortByName() then
        // sortBy_id(Sort.DESCENDING) passes two fields and two directions. They are paired
        // correctly and name is the primary sort key. With no sort field at all,
        // findAll is used and the row order is whatever Realm returns.
        return sortFields.size() > 0 ? realmQuery.findAllSorted(
                sortFields.keySet().toArray(new String[sortFields.size()]),
                sortFields.values().toArray(new Sort[sortFields.size()])) : realmQuery.findAll();
    }

    /**
     * The caller owns the realm and must keep it open for as long as the observable is subscribed.
     * Results rejected by RealmUtil's filterNotEmptyRealmResults predicate are dropped, so a
     * subscriber may receive nothing.
     */
    public Observable<RealmResults<NetworkDB>> getAsync(Realm realm) {
        RealmQuery<NetworkDB> query = applyCommandsToRealmQuery(realm);
        return getAsync(query)
                .filter(RealmUtil.<NetworkDB>filterNotEmptyRealmResults());
    }

    /**
     * Picks one of four branches, sorted or unsorted times UI thread or not. On the UI thread the
     * async query's observable is filtered by filterValidRealmResults. Elsewhere Observable.just
     * wraps a synchronous result, and because its argument is evaluated right away, the query runs
     * when getAsync is called, not on subscription, and emits once.
     */
    private Observable<RealmResults<NetworkDB>> getAsync(RealmQuery<NetworkDB> realmQuery) {
        return sortFields.size() > 0 ?
                (Utilities.isUiThread() ? realmQuery
                        .findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]),
                                sortFields.values().toArray(new Sort[sortFields.size()]))
                        .asObservable()
                        .filter(RealmUtil.<NetworkDB>filterValidRealmResults()) :
                        Observable.just(realmQuery
                                .findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]),
                                        sortFields.values().toArray(new Sort[sortFields.size()]))
                        ))
                                               :
                (Utilities.isUiThread() ? realmQuery
                        .findAllAsync()
                        .asObservable().filter(RealmUtil.<NetworkDB>filterValidRealmResults()) :
                        Observable.just(realmQuery
                                .findAll())
                )
                ;
    }
}
