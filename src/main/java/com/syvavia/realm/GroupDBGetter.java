/*
 * Builds a Realm query over GroupDB records as a recorded list of filter commands plus a map of
 * sort fields, and runs it only when a terminal method is called. Each filter method appends a
 * Command that names a field and wraps the value in a typed executor; each sort method records a
 * field and direction. count, get, getAsync and delete replay the commands in order onto a fresh
 * realm.where(GroupDB.class) through applyCommandsToRealmQuery, and the get variants then apply
 * the sort map. first, _idEqualTo and edit hand the same command list to GroupDBSingleGetter or
 * GroupDBSetter, and delete reports its outcome through an AsyncSubject.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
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

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class GroupDBGetter {

	/**
	 * Filter steps in call order. applyCommandsToRealmQuery replays them in exactly this order, so
	 * moving an or() call changes which conditions sit on each side of it. The list itself is
	 * passed on by first, _idEqualTo and edit, so commands added through this builder after those
	 * calls land in the same list.
	 */
	private final List<Command> commands;
	/**
	 * Field name to direction. Keys are unique, so calling sortByName() and then
	 * sortByName(Sort.DESCENDING) leaves only DESCENDING for "name". HashMap iteration order is
	 * not call order, so with two or more sort fields their priority follows the map's iteration
	 * rather than the order the sortBy methods were called.
	 */
	private final java.util.HashMap<java.lang.String, io.realm.Sort> sortFields;

	/**
	 * Starts with no commands and no sort fields; run as is, the query built from it has no
	 * conditions and matches every GroupDB row.
	 */
	protected GroupDBGetter() {
		this.commands = new java.util.ArrayList<>();
		this.sortFields = new java.util.HashMap<>();
	}

	/**
	 * Entry point for a chain such as
	 * with().nameEqualTo(x).sortByLastActivity(Sort.DESCENDING).get(); each call to with() starts
	 * a separate, unshared builder.
	 */
	public static GroupDBGetter with() {
		return new GroupDBGetter();
	}

	/**
	 * Adds an OrCommand at the current position in the list, so it sits between the condition
	 * added just before it and the one added just after it; calling it first or last leaves it
	 * with nothing on one side.
	 */
	public GroupDBGetter or() {
		commands.add(new OrCommand());
		return this;
	}

	/**
	 * Ends the chain with a single-result getter built from the commands gathered so far; no
	 * further filters can be chained on this builder because a different type is returned. The
	 * sort map is not passed along.
	 */
	public GroupDBSingleGetter first() {
		return new GroupDBSingleGetter(commands);
	}

	/**
	 * Unlike every other EqualTo method here, this one ends the chain: it records the _id
	 * condition and returns a single-result getter instead of this, so nothing can be chained
	 * after it in the same expression.
	 */
	public GroupDBSingleGetter _idEqualTo(java.lang.String _id) {
		commands.add(new EqualToCommand("_id", new com.syvavia.executor.StringExecutor(_id)));
		return new GroupDBSingleGetter(commands);
	}

	/**
	 * The string fields (_id, name, picture, type, notification) each get EqualTo, NotEqualTo, In,
	 * NotIn and the two sortBy overloads, but no LessThan or GreaterThan; all wrap the value in a
	 * StringExecutor.
	 */
	public GroupDBGetter _idNotEqualTo(java.lang.String _id) {
		commands.add(new NotEqualToCommand("_id", new com.syvavia.executor.StringExecutor(_id)));
		return this;
	}

	/**
	 * The whole array goes into one StringExecutor inside one InCommand, so a three-element array
	 * adds a single command rather than three.
	 */
	public GroupDBGetter _idIn(java.lang.String[] _idArray) {
		commands.add(new InCommand("_id", new com.syvavia.executor.StringExecutor(_idArray)));
		return this;
	}

	public GroupDBGetter _idNotIn(java.lang.String[] _idArray) {
		commands.add(new NotInCommand("_id", new com.syvavia.executor.StringExecutor(_idArray)));
		return this;
	}

	/**
	 * The no-argument sortBy overloads always record ascending; the overload taking a Sort records
	 * whatever it is given, replacing any earlier direction for the same field.
	 */
	public GroupDBGetter sortBy_id() {
		sortFields.put("_id", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortBy_id(Sort sort) {
		sortFields.put("_id", sort);
		return this;
	}

	/**
	 * Same pattern as the _id methods but returns this, so it can be followed by more filters,
	 * or() or a terminal call.
	 */
	public GroupDBGetter nameEqualTo(java.lang.String name) {
		commands.add(new EqualToCommand("name", new com.syvavia.executor.StringExecutor(name)));
		return this;
	}

	public GroupDBGetter nameNotEqualTo(java.lang.String name) {
		commands.add(new NotEqualToCommand("name", new com.syvavia.executor.StringExecutor(name)));
		return this;
	}

	public GroupDBGetter nameIn(java.lang.String[] nameArray) {
		commands.add(new InCommand("name", new com.syvavia.executor.StringExecutor(nameArray)));
		return this;
	}

	public GroupDBGetter nameNotIn(java.lang.String[] nameArray) {
		commands.add(new NotInCommand("name", new com.syvavia.executor.StringExecutor(nameArray)));
		return this;
	}

	/**
	 * Recording a sort field here has no effect on count() or delete() results, since only the get
	 * paths read sortFields.
	 */
	public GroupDBGetter sortByName() {
		sortFields.put("name", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByName(Sort sort) {
		sortFields.put("name", sort);
		return this;
	}

	/**
	 * Picture filters follow the same string pattern as name.
	 */
	public GroupDBGetter pictureEqualTo(java.lang.String picture) {
		commands.add(new EqualToCommand("picture", new com.syvavia.executor.StringExecutor(picture)));
		return this;
	}

	public GroupDBGetter pictureNotEqualTo(java.lang.String picture) {
		commands.add(new NotEqualToCommand("picture", new com.syvavia.executor.StringExecutor(picture)));
		return this;
	}

	public GroupDBGetter pictureIn(java.lang.String[] pictureArray) {
		commands.add(new InCommand("picture", new com.syvavia.executor.StringExecutor(pictureArray)));
		return this;
	}

	public GroupDBGetter pictureNotIn(java.lang.String[] pictureArray) {
		commands.add(new NotInCommand("picture", new com.syvavia.executor.StringExecutor(pictureArray)));
		return this;
	}

	public GroupDBGetter sortByPicture() {
		sortFields.put("picture", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByPicture(Sort sort) {
		sortFields.put("picture", sort);
		return this;
	}

	/**
	 * Type filters follow the same string pattern; the integer groupType field below is a separate
	 * column with its own methods.
	 */
	public GroupDBGetter typeEqualTo(java.lang.String type) {
		commands.add(new EqualToCommand("type", new com.syvavia.executor.StringExecutor(type)));
		return this;
	}

	public GroupDBGetter typeNotEqualTo(java.lang.String type) {
		commands.add(new NotEqualToCommand("type", new com.syvavia.executor.StringExecutor(type)));
		return this;
	}

	public GroupDBGetter typeIn(java.lang.String[] typeArray) {
		commands.add(new InCommand("type", new com.syvavia.executor.StringExecutor(typeArray)));
		return this;
	}

	public GroupDBGetter typeNotIn(java.lang.String[] typeArray) {
		commands.add(new NotInCommand("type", new com.syvavia.executor.StringExecutor(typeArray)));
		return this;
	}

	public GroupDBGetter sortByType() {
		sortFields.put("type", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByType(Sort sort) {
		sortFields.put("type", sort);
		return this;
	}

	/**
	 * Notification is handled as a string field here, with the same four filter kinds as name.
	 */
	public GroupDBGetter notificationEqualTo(java.lang.String notification) {
		commands.add(new EqualToCommand("notification", new com.syvavia.executor.StringExecutor(notification)));
		return this;
	}

	public GroupDBGetter notificationNotEqualTo(java.lang.String notification) {
		commands.add(new NotEqualToCommand("notification", new com.syvavia.executor.StringExecutor(notification)));
		return this;
	}

	public GroupDBGetter notificationIn(java.lang.String[] notificationArray) {
		commands.add(new InCommand("notification", new com.syvavia.executor.StringExecutor(notificationArray)));
		return this;
	}

	public GroupDBGetter notificationNotIn(java.lang.String[] notificationArray) {
		commands.add(new NotInCommand("notification", new com.syvavia.executor.StringExecutor(notificationArray)));
		return this;
	}

	public GroupDBGetter sortByNotification() {
		sortFields.put("notification", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByNotification(Sort sort) {
		sortFields.put("notification", sort);
		return this;
	}

	/**
	 * Integer fields (groupType, mediaCount, unreadCountEstimate, userCount, groupUserCount) add
	 * LessThan and GreaterThan to the string set and wrap values in an IntegerExecutor.
	 */
	public GroupDBGetter groupTypeEqualTo(int groupType) {
		commands.add(new EqualToCommand("groupType", new com.syvavia.executor.IntegerExecutor(groupType)));
		return this;
	}

	public GroupDBGetter groupTypeNotEqualTo(int groupType) {
		commands.add(new NotEqualToCommand("groupType", new com.syvavia.executor.IntegerExecutor(groupType)));
		return this;
	}

	/**
	 * In and NotIn on numeric fields take boxed arrays (Integer[] here), so a plain int[] has to
	 * be boxed before it can be passed.
	 */
	public GroupDBGetter groupTypeIn(Integer[] groupTypeArray) {
		commands.add(new InCommand("groupType", new com.syvavia.executor.IntegerExecutor(groupTypeArray)));
		return this;
	}

	public GroupDBGetter groupTypeNotIn(Integer[] groupTypeArray) {
		commands.add(new NotInCommand("groupType", new com.syvavia.executor.IntegerExecutor(groupTypeArray)));
		return this;
	}

	/**
	 * For a range, chain both bounds: groupTypeGreaterThan(0).groupTypeLessThan(5) appends two
	 * commands that are replayed in that order, with no or() between them.
	 */
	public GroupDBGetter groupTypeLessThan(int groupType) {
		commands.add(new LessThanCommand("groupType", new com.syvavia.executor.IntegerExecutor(groupType)));
		return this;
	}

	public GroupDBGetter groupTypeGreaterThan(int groupType) {
		commands.add(new GreaterThanCommand("groupType", new com.syvavia.executor.IntegerExecutor(groupType)));
		return this;
	}

	public GroupDBGetter sortByGroupType() {
		sortFields.put("groupType", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByGroupType(Sort sort) {
		sortFields.put("groupType", sort);
		return this;
	}

	/**
	 * mediaCount follows the same integer pattern as groupType.
	 */
	public GroupDBGetter mediaCountEqualTo(int mediaCount) {
		commands.add(new EqualToCommand("mediaCount", new com.syvavia.executor.IntegerExecutor(mediaCount)));
		return this;
	}

	public GroupDBGetter mediaCountNotEqualTo(int mediaCount) {
		commands.add(new NotEqualToCommand("mediaCount", new com.syvavia.executor.IntegerExecutor(mediaCount)));
		return this;
	}

	public GroupDBGetter mediaCountIn(Integer[] mediaCountArray) {
		commands.add(new InCommand("mediaCount", new com.syvavia.executor.IntegerExecutor(mediaCountArray)));
		return this;
	}

	public GroupDBGetter mediaCountNotIn(Integer[] mediaCountArray) {
		commands.add(new NotInCommand("mediaCount", new com.syvavia.executor.IntegerExecutor(mediaCountArray)));
		return this;
	}

	public GroupDBGetter mediaCountLessThan(int mediaCount) {
		commands.add(new LessThanCommand("mediaCount", new com.syvavia.executor.IntegerExecutor(mediaCount)));
		return this;
	}

	public GroupDBGetter mediaCountGreaterThan(int mediaCount) {
		commands.add(new GreaterThanCommand("mediaCount", new com.syvavia.executor.IntegerExecutor(mediaCount)));
		return this;
	}

	public GroupDBGetter sortByMediaCount() {
		sortFields.put("mediaCount", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByMediaCount(Sort sort) {
		sortFields.put("mediaCount", sort);
		return this;
	}

	/**
	 * unreadCountEstimate follows the same integer pattern, including LessThan and GreaterThan.
	 */
	public GroupDBGetter unreadCountEstimateEqualTo(int unreadCountEstimate) {
		commands.add(new EqualToCommand("unreadCountEstimate", new com.syvavia.executor.IntegerExecutor(unreadCountEstimate)));
		return this;
	}

	public GroupDBGetter unreadCountEstimateNotEqualTo(int unreadCountEstimate) {
		commands.add(new NotEqualToCommand("unreadCountEstimate", new com.syvavia.executor.IntegerExecutor(unreadCountEstimate)));
		return this;
	}

	public GroupDBGetter unreadCountEstimateIn(Integer[] unreadCountEstimateArray) {
		commands.add(new InCommand("unreadCountEstimate", new com.syvavia.executor.IntegerExecutor(unreadCountEstimateArray)));
		return this;
	}

	public GroupDBGetter unreadCountEstimateNotIn(Integer[] unreadCountEstimateArray) {
		commands.add(new NotInCommand("unreadCountEstimate", new com.syvavia.executor.IntegerExecutor(unreadCountEstimateArray)));
		return this;
	}

	public GroupDBGetter unreadCountEstimateLessThan(int unreadCountEstimate) {
		commands.add(new LessThanCommand("unreadCountEstimate", new com.syvavia.executor.IntegerExecutor(unreadCountEstimate)));
		return this;
	}

	public GroupDBGetter unreadCountEstimateGreaterThan(int unreadCountEstimate) {
		commands.add(new GreaterThanCommand("unreadCountEstimate", new com.syvavia.executor.IntegerExecutor(unreadCountEstimate)));
		return this;
	}

	public GroupDBGetter sortByUnreadCountEstimate() {
		sortFields.put("unreadCountEstimate", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByUnreadCountEstimate(Sort sort) {
		sortFields.put("unreadCountEstimate", sort);
		return this;
	}

	/**
	 * lastActivity is the one long field; its values go into a LongExecutor, and its In and NotIn
	 * variants take Long[].
	 */
	public GroupDBGetter lastActivityEqualTo(long lastActivity) {
		commands.add(new EqualToCommand("lastActivity", new com.syvavia.executor.LongExecutor(lastActivity)));
		return this;
	}

	public GroupDBGetter lastActivityNotEqualTo(long lastActivity) {
		commands.add(new NotEqualToCommand("lastActivity", new com.syvavia.executor.LongExecutor(lastActivity)));
		return this;
	}

	public GroupDBGetter lastActivityIn(Long[] lastActivityArray) {
		commands.add(new InCommand("lastActivity", new com.syvavia.executor.LongExecutor(lastActivityArray)));
		return this;
	}

	public GroupDBGetter lastActivityNotIn(Long[] lastActivityArray) {
		commands.add(new NotInCommand("lastActivity", new com.syvavia.executor.LongExecutor(lastActivityArray)));
		return this;
	}

	/**
	 * Combined with sortByLastActivity(Sort.DESCENDING), this gives rows older than a cut-off,
	 * newest first.
	 */
	public GroupDBGetter lastActivityLessThan(long lastActivity) {
		commands.add(new LessThanCommand("lastActivity", new com.syvavia.executor.LongExecutor(lastActivity)));
		return this;
	}

	public GroupDBGetter lastActivityGreaterThan(long lastActivity) {
		commands.add(new GreaterThanCommand("lastActivity", new com.syvavia.executor.LongExecutor(lastActivity)));
		return this;
	}

	public GroupDBGetter sortByLastActivity() {
		sortFields.put("lastActivity", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByLastActivity(Sort sort) {
		sortFields.put("lastActivity", sort);
		return this;
	}

	/**
	 * Boolean fields (isArchived, the isMessageType*Allowed flags, showEngagement, isPartOfGroup,
	 * isUnread, isAllThreadLoaded) get EqualTo, NotEqualTo, In and NotIn with a BooleanExecutor,
	 * but no LessThan or GreaterThan.
	 */
	public GroupDBGetter isArchivedEqualTo(boolean isArchived) {
		commands.add(new EqualToCommand("isArchived", new com.syvavia.executor.BooleanExecutor(isArchived)));
		return this;
	}

	public GroupDBGetter isArchivedNotEqualTo(boolean isArchived) {
		commands.add(new NotEqualToCommand("isArchived", new com.syvavia.executor.BooleanExecutor(isArchived)));
		return this;
	}

	/**
	 * With only two possible values, isArchivedIn(new Boolean[]{true}) adds the same kind of
	 * constraint as isArchivedEqualTo(true), but it goes through an InCommand instead.
	 */
	public GroupDBGetter isArchivedIn(Boolean[] isArchivedArray) {
		commands.add(new InCommand("isArchived", new com.syvavia.executor.BooleanExecutor(isArchivedArray)));
		return this;
	}

	public GroupDBGetter isArchivedNotIn(Boolean[] isArchivedArray) {
		commands.add(new NotInCommand("isArchived", new com.syvavia.executor.BooleanExecutor(isArchivedArray)));
		return this;
	}

	public GroupDBGetter sortByIsArchived() {
		sortFields.put("isArchived", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsArchived(Sort sort) {
		sortFields.put("isArchived", sort);
		return this;
	}

	/**
	 * The message-type flags below each repeat the boolean pattern used for isArchived.
	 */
	public GroupDBGetter isMessageTypeTextAllowedEqualTo(boolean isMessageTypeTextAllowed) {
		commands.add(new EqualToCommand("isMessageTypeTextAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeTextAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypeTextAllowedNotEqualTo(boolean isMessageTypeTextAllowed) {
		commands.add(new NotEqualToCommand("isMessageTypeTextAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeTextAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypeTextAllowedIn(Boolean[] isMessageTypeTextAllowedArray) {
		commands.add(new InCommand("isMessageTypeTextAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeTextAllowedArray)));
		return this;
	}

	public GroupDBGetter isMessageTypeTextAllowedNotIn(Boolean[] isMessageTypeTextAllowedArray) {
		commands.add(new NotInCommand("isMessageTypeTextAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeTextAllowedArray)));
		return this;
	}

	public GroupDBGetter sortByIsMessageTypeTextAllowed() {
		sortFields.put("isMessageTypeTextAllowed", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsMessageTypeTextAllowed(Sort sort) {
		sortFields.put("isMessageTypeTextAllowed", sort);
		return this;
	}

	public GroupDBGetter isMessageTypePictureAllowedEqualTo(boolean isMessageTypePictureAllowed) {
		commands.add(new EqualToCommand("isMessageTypePictureAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypePictureAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypePictureAllowedNotEqualTo(boolean isMessageTypePictureAllowed) {
		commands.add(new NotEqualToCommand("isMessageTypePictureAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypePictureAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypePictureAllowedIn(Boolean[] isMessageTypePictureAllowedArray) {
		commands.add(new InCommand("isMessageTypePictureAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypePictureAllowedArray)));
		return this;
	}

	public GroupDBGetter isMessageTypePictureAllowedNotIn(Boolean[] isMessageTypePictureAllowedArray) {
		commands.add(new NotInCommand("isMessageTypePictureAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypePictureAllowedArray)));
		return this;
	}

	public GroupDBGetter sortByIsMessageTypePictureAllowed() {
		sortFields.put("isMessageTypePictureAllowed", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsMessageTypePictureAllowed(Sort sort) {
		sortFields.put("isMessageTypePictureAllowed", sort);
		return this;
	}

	public GroupDBGetter isMessageTypeStickerAllowedEqualTo(boolean isMessageTypeStickerAllowed) {
		commands.add(new EqualToCommand("isMessageTypeStickerAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeStickerAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypeStickerAllowedNotEqualTo(boolean isMessageTypeStickerAllowed) {
		commands.add(new NotEqualToCommand("isMessageTypeStickerAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeStickerAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypeStickerAllowedIn(Boolean[] isMessageTypeStickerAllowedArray) {
		commands.add(new InCommand("isMessageTypeStickerAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeStickerAllowedArray)));
		return this;
	}

	public GroupDBGetter isMessageTypeStickerAllowedNotIn(Boolean[] isMessageTypeStickerAllowedArray) {
		commands.add(new NotInCommand("isMessageTypeStickerAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeStickerAllowedArray)));
		return this;
	}

	public GroupDBGetter sortByIsMessageTypeStickerAllowed() {
		sortFields.put("isMessageTypeStickerAllowed", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsMessageTypeStickerAllowed(Sort sort) {
		sortFields.put("isMessageTypeStickerAllowed", sort);
		return this;
	}

	public GroupDBGetter isMessageTypeCommendationAllowedEqualTo(boolean isMessageTypeCommendationAllowed) {
		commands.add(new EqualToCommand("isMessageTypeCommendationAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeCommendationAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypeCommendationAllowedNotEqualTo(boolean isMessageTypeCommendationAllowed) {
		commands.add(new NotEqualToCommand("isMessageTypeCommendationAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeCommendationAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypeCommendationAllowedIn(Boolean[] isMessageTypeCommendationAllowedArray) {
		commands.add(new InCommand("isMessageTypeCommendationAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeCommendationAllowedArray)));
		return this;
	}

	public GroupDBGetter isMessageTypeCommendationAllowedNotIn(Boolean[] isMessageTypeCommendationAllowedArray) {
		commands.add(new NotInCommand("isMessageTypeCommendationAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeCommendationAllowedArray)));
		return this;
	}

	public GroupDBGetter sortByIsMessageTypeCommendationAllowed() {
		sortFields.put("isMessageTypeCommendationAllowed", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsMessageTypeCommendationAllowed(Sort sort) {
		sortFields.put("isMessageTypeCommendationAllowed", sort);
		return this;
	}

	public GroupDBGetter isMessageTypeAcknowledgementAllowedEqualTo(boolean isMessageTypeAcknowledgementAllowed) {
		commands.add(new EqualToCommand("isMessageTypeAcknowledgementAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeAcknowledgementAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypeAcknowledgementAllowedNotEqualTo(boolean isMessageTypeAcknowledgementAllowed) {
		commands.add(new NotEqualToCommand("isMessageTypeAcknowledgementAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeAcknowledgementAllowed)));
		return this;
	}

	public GroupDBGetter isMessageTypeAcknowledgementAllowedIn(Boolean[] isMessageTypeAcknowledgementAllowedArray) {
		commands.add(new InCommand("isMessageTypeAcknowledgementAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeAcknowledgementAllowedArray)));
		return this;
	}

	public GroupDBGetter isMessageTypeAcknowledgementAllowedNotIn(Boolean[] isMessageTypeAcknowledgementAllowedArray) {
		commands.add(new NotInCommand("isMessageTypeAcknowledgementAllowed", new com.syvavia.executor.BooleanExecutor(isMessageTypeAcknowledgementAllowedArray)));
		return this;
	}

	public GroupDBGetter sortByIsMessageTypeAcknowledgementAllowed() {
		sortFields.put("isMessageTypeAcknowledgementAllowed", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsMessageTypeAcknowledgementAllowed(Sort sort) {
		sortFields.put("isMessageTypeAcknowledgementAllowed", sort);
		return this;
	}

	/**
	 * showEngagement is a boolean flag; the related engagementPercent value is a separate float
	 * field.
	 */
	public GroupDBGetter showEngagementEqualTo(boolean showEngagement) {
		commands.add(new EqualToCommand("showEngagement", new com.syvavia.executor.BooleanExecutor(showEngagement)));
		return this;
	}

	public GroupDBGetter showEngagementNotEqualTo(boolean showEngagement) {
		commands.add(new NotEqualToCommand("showEngagement", new com.syvavia.executor.BooleanExecutor(showEngagement)));
		return this;
	}

	public GroupDBGetter showEngagementIn(Boolean[] showEngagementArray) {
		commands.add(new InCommand("showEngagement", new com.syvavia.executor.BooleanExecutor(showEngagementArray)));
		return this;
	}

	public GroupDBGetter showEngagementNotIn(Boolean[] showEngagementArray) {
		commands.add(new NotInCommand("showEngagement", new com.syvavia.executor.BooleanExecutor(showEngagementArray)));
		return this;
	}

	public GroupDBGetter sortByShowEngagement() {
		sortFields.put("showEngagement", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByShowEngagement(Sort sort) {
		sortFields.put("showEngagement", sort);
		return this;
	}

	/**
	 * engagementPercent is the one float field; its values go into a FloatExecutor, and its In and
	 * NotIn variants take Float[].
	 */
	public GroupDBGetter engagementPercentEqualTo(float engagementPercent) {
		commands.add(new EqualToCommand("engagementPercent", new com.syvavia.executor.FloatExecutor(engagementPercent)));
		return this;
	}

	public GroupDBGetter engagementPercentNotEqualTo(float engagementPercent) {
		commands.add(new NotEqualToCommand("engagementPercent", new com.syvavia.executor.FloatExecutor(engagementPercent)));
		return this;
	}

	public GroupDBGetter engagementPercentIn(Float[] engagementPercentArray) {
		commands.add(new InCommand("engagementPercent", new com.syvavia.executor.FloatExecutor(engagementPercentArray)));
		return this;
	}

	public GroupDBGetter engagementPercentNotIn(Float[] engagementPercentArray) {
		commands.add(new NotInCommand("engagementPercent", new com.syvavia.executor.FloatExecutor(engagementPercentArray)));
		return this;
	}

	/**
	 * LessThan and GreaterThan are the practical way to filter this float field, since EqualTo
	 * needs the stored value to match exactly.
	 */
	public GroupDBGetter engagementPercentLessThan(float engagementPercent) {
		commands.add(new LessThanCommand("engagementPercent", new com.syvavia.executor.FloatExecutor(engagementPercent)));
		return this;
	}

	public GroupDBGetter engagementPercentGreaterThan(float engagementPercent) {
		commands.add(new GreaterThanCommand("engagementPercent", new com.syvavia.executor.FloatExecutor(engagementPercent)));
		return this;
	}

	public GroupDBGetter sortByEngagementPercent() {
		sortFields.put("engagementPercent", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByEngagementPercent(Sort sort) {
		sortFields.put("engagementPercent", sort);
		return this;
	}

	/**
	 * userCount follows the integer pattern.
	 */
	public GroupDBGetter userCountEqualTo(int userCount) {
		commands.add(new EqualToCommand("userCount", new com.syvavia.executor.IntegerExecutor(userCount)));
		return this;
	}

	public GroupDBGetter userCountNotEqualTo(int userCount) {
		commands.add(new NotEqualToCommand("userCount", new com.syvavia.executor.IntegerExecutor(userCount)));
		return this;
	}

	public GroupDBGetter userCountIn(Integer[] userCountArray) {
		commands.add(new InCommand("userCount", new com.syvavia.executor.IntegerExecutor(userCountArray)));
		return this;
	}

	public GroupDBGetter userCountNotIn(Integer[] userCountArray) {
		commands.add(new NotInCommand("userCount", new com.syvavia.executor.IntegerExecutor(userCountArray)));
		return this;
	}

	public GroupDBGetter userCountLessThan(int userCount) {
		commands.add(new LessThanCommand("userCount", new com.syvavia.executor.IntegerExecutor(userCount)));
		return this;
	}

	public GroupDBGetter userCountGreaterThan(int userCount) {
		commands.add(new GreaterThanCommand("userCount", new com.syvavia.executor.IntegerExecutor(userCount)));
		return this;
	}

	public GroupDBGetter sortByUserCount() {
		sortFields.put("userCount", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByUserCount(Sort sort) {
		sortFields.put("userCount", sort);
		return this;
	}

	/**
	 * groupUserCount is a separate integer column from userCount, with its own identical set of
	 * methods.
	 */
	public GroupDBGetter groupUserCountEqualTo(int groupUserCount) {
		commands.add(new EqualToCommand("groupUserCount", new com.syvavia.executor.IntegerExecutor(groupUserCount)));
		return this;
	}

	public GroupDBGetter groupUserCountNotEqualTo(int groupUserCount) {
		commands.add(new NotEqualToCommand("groupUserCount", new com.syvavia.executor.IntegerExecutor(groupUserCount)));
		return this;
	}

	public GroupDBGetter groupUserCountIn(Integer[] groupUserCountArray) {
		commands.add(new InCommand("groupUserCount", new com.syvavia.executor.IntegerExecutor(groupUserCountArray)));
		return this;
	}

	public GroupDBGetter groupUserCountNotIn(Integer[] groupUserCountArray) {
		commands.add(new NotInCommand("groupUserCount", new com.syvavia.executor.IntegerExecutor(groupUserCountArray)));
		return this;
	}

	public GroupDBGetter groupUserCountLessThan(int groupUserCount) {
		commands.add(new LessThanCommand("groupUserCount", new com.syvavia.executor.IntegerExecutor(groupUserCount)));
		return this;
	}

	public GroupDBGetter groupUserCountGreaterThan(int groupUserCount) {
		commands.add(new GreaterThanCommand("groupUserCount", new com.syvavia.executor.IntegerExecutor(groupUserCount)));
		return this;
	}

	public GroupDBGetter sortByGroupUserCount() {
		sortFields.put("groupUserCount", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByGroupUserCount(Sort sort) {
		sortFields.put("groupUserCount", sort);
		return this;
	}

	/**
	 * isPartOfGroup is a boolean flag with the same four filter kinds as isArchived.
	 */
	public GroupDBGetter isPartOfGroupEqualTo(boolean isPartOfGroup) {
		commands.add(new EqualToCommand("isPartOfGroup", new com.syvavia.executor.BooleanExecutor(isPartOfGroup)));
		return this;
	}

	public GroupDBGetter isPartOfGroupNotEqualTo(boolean isPartOfGroup) {
		commands.add(new NotEqualToCommand("isPartOfGroup", new com.syvavia.executor.BooleanExecutor(isPartOfGroup)));
		return this;
	}

	public GroupDBGetter isPartOfGroupIn(Boolean[] isPartOfGroupArray) {
		commands.add(new InCommand("isPartOfGroup", new com.syvavia.executor.BooleanExecutor(isPartOfGroupArray)));
		return this;
	}

	public GroupDBGetter isPartOfGroupNotIn(Boolean[] isPartOfGroupArray) {
		commands.add(new NotInCommand("isPartOfGroup", new com.syvavia.executor.BooleanExecutor(isPartOfGroupArray)));
		return this;
	}

	public GroupDBGetter sortByIsPartOfGroup() {
		sortFields.put("isPartOfGroup", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsPartOfGroup(Sort sort) {
		sortFields.put("isPartOfGroup", sort);
		return this;
	}

	/**
	 * isUnread is a boolean column stored separately from the integer unreadCountEstimate; each is
	 * filtered only through its own methods.
	 */
	public GroupDBGetter isUnreadEqualTo(boolean isUnread) {
		commands.add(new EqualToCommand("isUnread", new com.syvavia.executor.BooleanExecutor(isUnread)));
		return this;
	}

	public GroupDBGetter isUnreadNotEqualTo(boolean isUnread) {
		commands.add(new NotEqualToCommand("isUnread", new com.syvavia.executor.BooleanExecutor(isUnread)));
		return this;
	}

	public GroupDBGetter isUnreadIn(Boolean[] isUnreadArray) {
		commands.add(new InCommand("isUnread", new com.syvavia.executor.BooleanExecutor(isUnreadArray)));
		return this;
	}

	public GroupDBGetter isUnreadNotIn(Boolean[] isUnreadArray) {
		commands.add(new NotInCommand("isUnread", new com.syvavia.executor.BooleanExecutor(isUnreadArray)));
		return this;
	}

	public GroupDBGetter sortByIsUnread() {
		sortFields.put("isUnread", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsUnread(Sort sort) {
		sortFields.put("isUnread", sort);
		return this;
	}

	/**
	 * isAllThreadLoaded is a boolean flag with the same four filter kinds as isArchived.
	 */
	public GroupDBGetter isAllThreadLoadedEqualTo(boolean isAllThreadLoaded) {
		commands.add(new EqualToCommand("isAllThreadLoaded", new com.syvavia.executor.BooleanExecutor(isAllThreadLoaded)));
		return this;
	}

	public GroupDBGetter isAllThreadLoadedNotEqualTo(boolean isAllThreadLoaded) {
		commands.add(new NotEqualToCommand("isAllThreadLoaded", new com.syvavia.executor.BooleanExecutor(isAllThreadLoaded)));
		return this;
	}

	public GroupDBGetter isAllThreadLoadedIn(Boolean[] isAllThreadLoadedArray) {
		commands.add(new InCommand("isAllThreadLoaded", new com.syvavia.executor.BooleanExecutor(isAllThreadLoadedArray)));
		return this;
	}

	public GroupDBGetter isAllThreadLoadedNotIn(Boolean[] isAllThreadLoadedArray) {
		commands.add(new NotInCommand("isAllThreadLoaded", new com.syvavia.executor.BooleanExecutor(isAllThreadLoadedArray)));
		return this;
	}

	public GroupDBGetter sortByIsAllThreadLoaded() {
		sortFields.put("isAllThreadLoaded", Sort.ASCENDING);
		return this;
	}

	public GroupDBGetter sortByIsAllThreadLoaded(Sort sort) {
		sortFields.put("isAllThreadLoaded", sort);
		return this;
	}

	/**
	 * Hands the recorded filter list to GroupDBSetter so it can update the matching rows;
	 * sortFields is not passed along, so sort calls made before edit() have no effect there.
	 */
	public GroupDBSetter edit() {
		return GroupDBSetter.with(commands);
	}

	/**
	 * Builds a new query on the given Realm each time, so one builder can be run several times and
	 * against different Realm instances, including the one Realm supplies inside a transaction.
	 * Each command changes the same query object in place, in list order. Sorting is not applied
	 * here.
	 */
	private RealmQuery<GroupDB> applyCommandsToRealmQuery(Realm realm){
		RealmQuery<GroupDB> realmQuery = realm.where(GroupDB.class);
		for (Command command : commands){
			command.execute(realmQuery);
		}
		return realmQuery;
	}

	/**
	 * Deletes every row matched by the commands and returns an Observable that emits true and then
	 * completes, or that signals an error. AsyncSubject keeps its last value, so a caller that
	 * subscribes after this method returns still receives the result.
	 */
	public Observable<Boolean> delete() {
		// An AsyncSubject hands out only the last value it received, and only after onCompleted,
		// so the true passed to onNext inside the transaction reaches subscribers only if the
		// commit then succeeds.
		final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
		// On the UI thread the delete runs through Realm's async transaction so the calling thread
		// does not block; on other threads it runs synchronously.
		if (Utilities.isUiThread()) {

			Realm temp = null;
			try {
				// This instance only launches the async transaction and is held until a callback
				// arrives; the transaction body receives its own Realm argument, which is why the
				// query is rebuilt there.
				temp = RealmLogger.getRealmInstance();
				// A final copy so the anonymous callbacks can close the same instance; temp itself
				// is reassigned and cannot be captured.
				final Realm instance = temp;
				temp.executeTransactionAsync(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
						asyncSubject.onNext(true);
					}
				}, new Realm.Transaction.OnSuccess() {
					@Override
					public void onSuccess() {
						// The instance is closed here and in onError rather than in a finally
						// block, because executeTransactionAsync returns before the work finishes
						// and closing it early would happen before these callbacks run.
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
			} catch (Exception e){
				// temp is still null here if getRealmInstance itself threw; otherwise the instance
				// opened above is closed before the error is passed on.
				RealmLogger.closeRealm(temp);
				asyncSubject.onError(e);
			}


		} else {
			// Off the UI thread the delete runs synchronously through RealmUtil using the shared
			// config, so when this branch finishes normally the subject has already completed
			// before delete returns.
			RealmUtil.executeTransaction(RealmLogger.getConfig(),new RealmUtil.BetterTransaction(){
				@Override
				public void execute(final Realm realm) throws Exception {
					// Same steps as the async branch, but onNext and onCompleted are both called
					// inside the transaction body, since there are no success or error callbacks
					// here.
					GroupDBGetter.this.get(GroupDBGetter.this.applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
					asyncSubject.onNext(true);
					asyncSubject.onCompleted();
				}
			});

		}

		return asyncSubject;
	}

	/**
	 * Opens and closes its own Realm instance. Any exception, including one thrown while a command
	 * is applied, gives 0, so a result of 0 can mean either that no rows matched or that the query
	 * failed.
	 */
	public Long count() {
		Realm temp = null;
		try {
			temp = RealmLogger.getRealmInstance();
			return count(applyCommandsToRealmQuery(temp));
		} catch (Exception e){
			return 0L;
		} finally {
			RealmLogger.closeRealm(temp);
		}
	}

	/**
	 * Counts on the query without sorting; sortFields has no effect on the result.
	 */
	private Long count(RealmQuery<GroupDB> realmQuery) {
		return realmQuery.count();
	}

	/**
	 * Runs the query on a short-lived instance and copies the matches out with copyFromRealm. The
	 * copies are detached, so they stay readable after the instance is closed in finally, but
	 * changing them does not write to the database.
	 */
	@Deprecated
	public List<GroupDB> get() {
		Realm temp = null;
		try {
			temp = RealmLogger.getRealmInstance();
			RealmResults<GroupDB> realmResults = get(applyCommandsToRealmQuery(temp));
			List<GroupDB> resultList = new ArrayList<>();
			// With no matches the copy step is skipped and an empty list is returned; an exception
			// also gives an empty list, so callers cannot tell the two apart.
			if (realmResults.size() > 0) {
				resultList.addAll(temp.copyFromRealm(realmResults));
			}
			return resultList;
		} catch (Exception e){
			return new ArrayList<>();
		} finally {
			RealmLogger.closeRealm(temp);
		}
	}

	/**
	 * Returns managed results tied to the caller's Realm; they are only usable while that Realm
	 * stays open and on the thread that owns it, and this method does not close it.
	 */
	@Deprecated
	public RealmResults<GroupDB> get(Realm realm) {
		return get(applyCommandsToRealmQuery(realm));
	}

	/**
	 * Both arrays come from the same HashMap with no change in between, so they iterate in the
	 * same order and the name and direction at each position stay paired. For example, {name:
	 * ASCENDING, userCount: DESCENDING} gives matching arrays, but whether "name" or "userCount"
	 * comes first depends on the map.
	 */
	@Deprecated
	private RealmResults<GroupDB> get(RealmQuery<GroupDB> realmQuery) {
		RealmResults<GroupDB> realmResults;
		if (sortFields.size() > 0) {
			realmResults = realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]),
					sortFields.values().toArray(new Sort[sortFields.size()]));
		} else {
			realmResults = realmQuery.findAll();
		}
		return realmResults;
	}

	/**
	 * The filter drops empty result sets, so if nothing matches, subscribers get no emission at
	 * all rather than an empty list.
	 */
	public Observable<RealmResults<GroupDB>> getAsync(Realm realm) {
		return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());
	}

	/**
	 * Chooses one of four paths: sorted or unsorted, and on or off the UI thread. The query runs
	 * on the UI thread only through Realm's async find methods.
	 */
	private Observable<RealmResults<GroupDB>> getAsync(RealmQuery<GroupDB> realmQuery) {
		if (sortFields.size() > 0) {
			if (Utilities.isUiThread()) {
				// The async result starts out unloaded; asObservable can emit again as the results
				// update, and each emission passes through RealmUtil.filterValidRealmResults
				// before the outer not-empty filter.
				return realmQuery.findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]),
						sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.filterValidRealmResults());
			} else {
				// Off the UI thread the sorted query runs right away, during this call rather than
				// at subscribe time, and Observable.just emits that single result once.
				return Observable.just(realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]),
						sortFields.values().toArray(new Sort[sortFields.size()])));
			}
		} else {
			if (Utilities.isUiThread()) {
				return realmQuery.findAllAsync().asObservable().filter(RealmUtil.filterValidRealmResults());
			} else {
				// Same synchronous single emission for the unsorted case; the results stay tied to
				// the caller's Realm and thread like those from get(Realm).
				return Observable.just(realmQuery.findAll());
			}
		}
	}
}
