/*
 * Builds and runs Realm queries over ThreadDB rows through a fluent chain of calls. Each filter
 * method adds a Command, which pairs a field name with a typed executor, to an ordered list. Each
 * sortBy method records a field and a direction. Nothing touches the database until a terminal
 * call. count, get, getAsync and delete open or receive a Realm, replay the commands onto a fresh
 * RealmQuery in the order they were added, and apply the recorded sort where the method reads one.
 * first, _idEqualTo and edit instead hand the command list to ThreadDBSingleGetter or
 * ThreadDBSetter.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.ThreadDB;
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
import com.syvavia.executor.DoubleExecutor;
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

/**
 * Every filter and sort method changes this object and returns it. Reusing one builder for a
 * second query therefore keeps all earlier filters and sorts, so start each query with a new
 * with() call.
 */
public class ThreadDBGetter { 

	/**
	 * Filters kept in call order. The order matters because applyCommandsToRealmQuery executes
	 * them one by one on the same query, so an OrCommand acts between whatever filters were added
	 * just before and just after it.
	 */
	private final List<Command> commands;

	/**
	 * Sort direction per field name. Putting a field again replaces its direction, so the last
	 * call for a field wins. Being a LinkedHashMap, it keeps fields in the order in which each was
	 * first requested.
	 */
	private final HashMap<String, Sort> sortFields;

	/**
	 * Starts with both lists empty. A builder given no filters produces a bare
	 * realm.where(ThreadDB.class) query, which matches every ThreadDB row.
	 */
	protected ThreadDBGetter() {
      commands = new ArrayList<Command>();
      sortFields = new LinkedHashMap<String, Sort>();
    }

	/**
	 * Entry point for a chain. Each call creates its own lists, so two chains never share filters
	 * or sort fields.
	 */
	public static ThreadDBGetter with() {
		return new ThreadDBGetter();
	}

	/**
	 * Adds the OrCommand at the current position in the list. For example,
	 * uidEqualTo("a").or().gidEqualTo("b") leaves the list as [EqualTo uid, Or, EqualTo gid], and
	 * that is the order in which the three are executed on the query.
	 */
	public ThreadDBGetter or() {
		commands.add(new OrCommand());
		return this;
	}

	/**
	 * Passes the command list along but not sortFields, so a sort set on this builder does not
	 * reach the returned single getter.
	 */
	public ThreadDBSingleGetter first() {
		return new ThreadDBSingleGetter(commands);
	}

	/**
	 * Unlike every other filter method, this one ends the chain by returning a
	 * ThreadDBSingleGetter instead of this builder. Filters added earlier stay in the list it
	 * receives, but no further ThreadDBGetter filters or sorts can follow it.
	 */
	public ThreadDBSingleGetter _idEqualTo(String _id) {
      commands.add(new EqualToCommand("_id", new StringExecutor(_id)));
      return new ThreadDBSingleGetter(commands);
   }

   /**
    * The value is wrapped in a StringExecutor, and the NotEqualTo command applies it to the "_id"
    * field when the query is built.
    */
   public ThreadDBGetter _idNotEqualTo(String _id) {
      commands.add(new NotEqualToCommand("_id", new StringExecutor(_id)));
      return this;
   }

   /**
    * The whole array goes into a single StringExecutor, so one InCommand covers every listed
    * value. How an empty or null array behaves is left to the executor and the command.
    */
   public ThreadDBGetter _idIn(String[] _idArray) {
      commands.add(new InCommand("_id", new StringExecutor(_idArray)));
      return this;
   }

   public ThreadDBGetter _idNotIn(String[] _idArray) {
      commands.add(new NotInCommand("_id", new StringExecutor(_idArray)));
      return this;
   }

   /**
    * With no argument the sort is ascending. A later sortBy_id(Sort.DESCENDING) replaces the
    * direction, but the field keeps its first position in the sort priority, because putting an
    * existing key into a LinkedHashMap does not move it.
    */
   public ThreadDBGetter sortBy_id() {
      sortFields.put("_id", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortBy_id(Sort sort) {
      sortFields.put("_id", sort);
      return this;
   }
   
   
   /**
    * Each text field from here on follows the same five-part pattern as "_id": EqualTo,
    * NotEqualTo, In and NotIn filters plus a pair of sort methods. The difference is that EqualTo
    * returns this builder, so the chain continues.
    */
   public ThreadDBGetter uidEqualTo(String uid) {
      commands.add(new EqualToCommand("uid", new StringExecutor(uid)));
      return this;
   }

   public ThreadDBGetter uidNotEqualTo(String uid) {
      commands.add(new NotEqualToCommand("uid", new StringExecutor(uid)));
      return this;
   }

   public ThreadDBGetter uidIn(String[] uidArray) {
      commands.add(new InCommand("uid", new StringExecutor(uidArray)));
      return this;
   }

   public ThreadDBGetter uidNotIn(String[] uidArray) {
      commands.add(new NotInCommand("uid", new StringExecutor(uidArray)));
      return this;
   }

   public ThreadDBGetter sortByUid() {
      sortFields.put("uid", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByUid(Sort sort) {
      sortFields.put("uid", sort);
      return this;
   }
   
   
   /**
    * Two filters on the same field, such as gidEqualTo("x").gidEqualTo("y"), become two separate
    * commands. Without an or() between them, both are executed on the query one after the other.
    */
   public ThreadDBGetter gidEqualTo(String gid) {
      commands.add(new EqualToCommand("gid", new StringExecutor(gid)));
      return this;
   }

   public ThreadDBGetter gidNotEqualTo(String gid) {
      commands.add(new NotEqualToCommand("gid", new StringExecutor(gid)));
      return this;
   }

   public ThreadDBGetter gidIn(String[] gidArray) {
      commands.add(new InCommand("gid", new StringExecutor(gidArray)));
      return this;
   }

   public ThreadDBGetter gidNotIn(String[] gidArray) {
      commands.add(new NotInCommand("gid", new StringExecutor(gidArray)));
      return this;
   }

   public ThreadDBGetter sortByGid() {
      sortFields.put("gid", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByGid(Sort sort) {
      sortFields.put("gid", sort);
      return this;
   }
   
   
   public ThreadDBGetter nameEqualTo(String name) {
      commands.add(new EqualToCommand("name", new StringExecutor(name)));
      return this;
   }

   public ThreadDBGetter nameNotEqualTo(String name) {
      commands.add(new NotEqualToCommand("name", new StringExecutor(name)));
      return this;
   }

   public ThreadDBGetter nameIn(String[] nameArray) {
      commands.add(new InCommand("name", new StringExecutor(nameArray)));
      return this;
   }

   public ThreadDBGetter nameNotIn(String[] nameArray) {
      commands.add(new NotInCommand("name", new StringExecutor(nameArray)));
      return this;
   }

   public ThreadDBGetter sortByName() {
      sortFields.put("name", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByName(Sort sort) {
      sortFields.put("name", sort);
      return this;
   }
   
   
   public ThreadDBGetter typeEqualTo(String type) {
      commands.add(new EqualToCommand("type", new StringExecutor(type)));
      return this;
   }

   public ThreadDBGetter typeNotEqualTo(String type) {
      commands.add(new NotEqualToCommand("type", new StringExecutor(type)));
      return this;
   }

   public ThreadDBGetter typeIn(String[] typeArray) {
      commands.add(new InCommand("type", new StringExecutor(typeArray)));
      return this;
   }

   public ThreadDBGetter typeNotIn(String[] typeArray) {
      commands.add(new NotInCommand("type", new StringExecutor(typeArray)));
      return this;
   }

   public ThreadDBGetter sortByType() {
      sortFields.put("type", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByType(Sort sort) {
      sortFields.put("type", sort);
      return this;
   }
   
   
   /**
    * Boolean fields use BooleanExecutor. The In and NotIn variants take boxed Boolean arrays,
    * while the single-value variants take a primitive boolean.
    */
   public ThreadDBGetter isUnreadEqualTo(boolean isUnread) {
      commands.add(new EqualToCommand("isUnread", new BooleanExecutor(isUnread)));
      return this;
   }

   public ThreadDBGetter isUnreadNotEqualTo(boolean isUnread) {
      commands.add(new NotEqualToCommand("isUnread", new BooleanExecutor(isUnread)));
      return this;
   }

   public ThreadDBGetter isUnreadIn(Boolean[] isUnreadArray) {
      commands.add(new InCommand("isUnread", new BooleanExecutor(isUnreadArray)));
      return this;
   }

   public ThreadDBGetter isUnreadNotIn(Boolean[] isUnreadArray) {
      commands.add(new NotInCommand("isUnread", new BooleanExecutor(isUnreadArray)));
      return this;
   }

   public ThreadDBGetter sortByIsUnread() {
      sortFields.put("isUnread", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByIsUnread(Sort sort) {
      sortFields.put("isUnread", sort);
      return this;
   }
   
   
   /**
    * Numeric fields also get LessThan and GreaterThan filters. The int value is wrapped in an
    * IntegerExecutor, and the command applies it to "openCount".
    */
   public ThreadDBGetter openCountEqualTo(int openCount) {
      commands.add(new EqualToCommand("openCount", new IntegerExecutor(openCount)));
      return this;
   }

   public ThreadDBGetter openCountNotEqualTo(int openCount) {
      commands.add(new NotEqualToCommand("openCount", new IntegerExecutor(openCount)));
      return this;
   }

   public ThreadDBGetter openCountIn(Integer[] openCountArray) {
      commands.add(new InCommand("openCount", new IntegerExecutor(openCountArray)));
      return this;
   }

   public ThreadDBGetter openCountNotIn(Integer[] openCountArray) {
      commands.add(new NotInCommand("openCount", new IntegerExecutor(openCountArray)));
      return this;
   }

   /**
    * A range is written as two commands: openCountGreaterThan(2).openCountLessThan(10) adds a
    * GreaterThan command and then a LessThan command, both on "openCount".
    */
   public ThreadDBGetter openCountLessThan(int openCount) {
      commands.add(new LessThanCommand("openCount", new IntegerExecutor(openCount)));
      return this;
   }

   public ThreadDBGetter openCountGreaterThan(int openCount) {
      commands.add(new GreaterThanCommand("openCount", new IntegerExecutor(openCount)));
      return this;
   }

   public ThreadDBGetter sortByOpenCount() {
      sortFields.put("openCount", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByOpenCount(Sort sort) {
      sortFields.put("openCount", sort);
      return this;
   }
   
   
   public ThreadDBGetter readByCountEqualTo(int readByCount) {
      commands.add(new EqualToCommand("readByCount", new IntegerExecutor(readByCount)));
      return this;
   }

   public ThreadDBGetter readByCountNotEqualTo(int readByCount) {
      commands.add(new NotEqualToCommand("readByCount", new IntegerExecutor(readByCount)));
      return this;
   }

   public ThreadDBGetter readByCountIn(Integer[] readByCountArray) {
      commands.add(new InCommand("readByCount", new IntegerExecutor(readByCountArray)));
      return this;
   }

   public ThreadDBGetter readByCountNotIn(Integer[] readByCountArray) {
      commands.add(new NotInCommand("readByCount", new IntegerExecutor(readByCountArray)));
      return this;
   }

   public ThreadDBGetter readByCountLessThan(int readByCount) {
      commands.add(new LessThanCommand("readByCount", new IntegerExecutor(readByCount)));
      return this;
   }

   public ThreadDBGetter readByCountGreaterThan(int readByCount) {
      commands.add(new GreaterThanCommand("readByCount", new IntegerExecutor(readByCount)));
      return this;
   }

   public ThreadDBGetter sortByReadByCount() {
      sortFields.put("readByCount", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByReadByCount(Sort sort) {
      sortFields.put("readByCount", sort);
      return this;
   }
   
   
   public ThreadDBGetter messageCountEqualTo(int messageCount) {
      commands.add(new EqualToCommand("messageCount", new IntegerExecutor(messageCount)));
      return this;
   }

   public ThreadDBGetter messageCountNotEqualTo(int messageCount) {
      commands.add(new NotEqualToCommand("messageCount", new IntegerExecutor(messageCount)));
      return this;
   }

   public ThreadDBGetter messageCountIn(Integer[] messageCountArray) {
      commands.add(new InCommand("messageCount", new IntegerExecutor(messageCountArray)));
      return this;
   }

   public ThreadDBGetter messageCountNotIn(Integer[] messageCountArray) {
      commands.add(new NotInCommand("messageCount", new IntegerExecutor(messageCountArray)));
      return this;
   }

   public ThreadDBGetter messageCountLessThan(int messageCount) {
      commands.add(new LessThanCommand("messageCount", new IntegerExecutor(messageCount)));
      return this;
   }

   public ThreadDBGetter messageCountGreaterThan(int messageCount) {
      commands.add(new GreaterThanCommand("messageCount", new IntegerExecutor(messageCount)));
      return this;
   }

   public ThreadDBGetter sortByMessageCount() {
      sortFields.put("messageCount", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByMessageCount(Sort sort) {
      sortFields.put("messageCount", sort);
      return this;
   }
   
   
   public ThreadDBGetter readToSegmentEqualTo(int readToSegment) {
      commands.add(new EqualToCommand("readToSegment", new IntegerExecutor(readToSegment)));
      return this;
   }

   public ThreadDBGetter readToSegmentNotEqualTo(int readToSegment) {
      commands.add(new NotEqualToCommand("readToSegment", new IntegerExecutor(readToSegment)));
      return this;
   }

   public ThreadDBGetter readToSegmentIn(Integer[] readToSegmentArray) {
      commands.add(new InCommand("readToSegment", new IntegerExecutor(readToSegmentArray)));
      return this;
   }

   public ThreadDBGetter readToSegmentNotIn(Integer[] readToSegmentArray) {
      commands.add(new NotInCommand("readToSegment", new IntegerExecutor(readToSegmentArray)));
      return this;
   }

   public ThreadDBGetter readToSegmentLessThan(int readToSegment) {
      commands.add(new LessThanCommand("readToSegment", new IntegerExecutor(readToSegment)));
      return this;
   }

   public ThreadDBGetter readToSegmentGreaterThan(int readToSegment) {
      commands.add(new GreaterThanCommand("readToSegment", new IntegerExecutor(readToSegment)));
      return this;
   }

   public ThreadDBGetter sortByReadToSegment() {
      sortFields.put("readToSegment", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByReadToSegment(Sort sort) {
      sortFields.put("readToSegment", sort);
      return this;
   }
   
   
   /**
    * Fields stored as long take LongExecutor. An int argument such as 5 widens to 5L when passed
    * to these long parameters.
    */
   public ThreadDBGetter lastActivityEqualTo(long lastActivity) {
      commands.add(new EqualToCommand("lastActivity", new LongExecutor(lastActivity)));
      return this;
   }

   public ThreadDBGetter lastActivityNotEqualTo(long lastActivity) {
      commands.add(new NotEqualToCommand("lastActivity", new LongExecutor(lastActivity)));
      return this;
   }

   /**
    * The In and NotIn variants for long fields take boxed Long arrays, so a primitive long[] has
    * to be boxed before it is passed.
    */
   public ThreadDBGetter lastActivityIn(Long[] lastActivityArray) {
      commands.add(new InCommand("lastActivity", new LongExecutor(lastActivityArray)));
      return this;
   }

   public ThreadDBGetter lastActivityNotIn(Long[] lastActivityArray) {
      commands.add(new NotInCommand("lastActivity", new LongExecutor(lastActivityArray)));
      return this;
   }

   public ThreadDBGetter lastActivityLessThan(long lastActivity) {
      commands.add(new LessThanCommand("lastActivity", new LongExecutor(lastActivity)));
      return this;
   }

   public ThreadDBGetter lastActivityGreaterThan(long lastActivity) {
      commands.add(new GreaterThanCommand("lastActivity", new LongExecutor(lastActivity)));
      return this;
   }

   public ThreadDBGetter sortByLastActivity() {
      sortFields.put("lastActivity", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByLastActivity(Sort sort) {
      sortFields.put("lastActivity", sort);
      return this;
   }
   
   
   public ThreadDBGetter createdEqualTo(long created) {
      commands.add(new EqualToCommand("created", new LongExecutor(created)));
      return this;
   }

   public ThreadDBGetter createdNotEqualTo(long created) {
      commands.add(new NotEqualToCommand("created", new LongExecutor(created)));
      return this;
   }

   public ThreadDBGetter createdIn(Long[] createdArray) {
      commands.add(new InCommand("created", new LongExecutor(createdArray)));
      return this;
   }

   public ThreadDBGetter createdNotIn(Long[] createdArray) {
      commands.add(new NotInCommand("created", new LongExecutor(createdArray)));
      return this;
   }

   public ThreadDBGetter createdLessThan(long created) {
      commands.add(new LessThanCommand("created", new LongExecutor(created)));
      return this;
   }

   public ThreadDBGetter createdGreaterThan(long created) {
      commands.add(new GreaterThanCommand("created", new LongExecutor(created)));
      return this;
   }

   public ThreadDBGetter sortByCreated() {
      sortFields.put("created", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByCreated(Sort sort) {
      sortFields.put("created", sort);
      return this;
   }
   
   
   /**
    * syncState is filtered as an int through IntegerExecutor, with the same six filters as the
    * other int fields.
    */
   public ThreadDBGetter syncStateEqualTo(int syncState) {
      commands.add(new EqualToCommand("syncState", new IntegerExecutor(syncState)));
      return this;
   }

   public ThreadDBGetter syncStateNotEqualTo(int syncState) {
      commands.add(new NotEqualToCommand("syncState", new IntegerExecutor(syncState)));
      return this;
   }

   public ThreadDBGetter syncStateIn(Integer[] syncStateArray) {
      commands.add(new InCommand("syncState", new IntegerExecutor(syncStateArray)));
      return this;
   }

   public ThreadDBGetter syncStateNotIn(Integer[] syncStateArray) {
      commands.add(new NotInCommand("syncState", new IntegerExecutor(syncStateArray)));
      return this;
   }

   public ThreadDBGetter syncStateLessThan(int syncState) {
      commands.add(new LessThanCommand("syncState", new IntegerExecutor(syncState)));
      return this;
   }

   public ThreadDBGetter syncStateGreaterThan(int syncState) {
      commands.add(new GreaterThanCommand("syncState", new IntegerExecutor(syncState)));
      return this;
   }

   public ThreadDBGetter sortBySyncState() {
      sortFields.put("syncState", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortBySyncState(Sort sort) {
      sortFields.put("syncState", sort);
      return this;
   }
   
   
   public ThreadDBGetter archivedEqualTo(boolean archived) {
      commands.add(new EqualToCommand("archived", new BooleanExecutor(archived)));
      return this;
   }

   public ThreadDBGetter archivedNotEqualTo(boolean archived) {
      commands.add(new NotEqualToCommand("archived", new BooleanExecutor(archived)));
      return this;
   }

   public ThreadDBGetter archivedIn(Boolean[] archivedArray) {
      commands.add(new InCommand("archived", new BooleanExecutor(archivedArray)));
      return this;
   }

   public ThreadDBGetter archivedNotIn(Boolean[] archivedArray) {
      commands.add(new NotInCommand("archived", new BooleanExecutor(archivedArray)));
      return this;
   }

   public ThreadDBGetter sortByArchived() {
      sortFields.put("archived", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByArchived(Sort sort) {
      sortFields.put("archived", sort);
      return this;
   }
   
   
   public ThreadDBGetter isDeletedEqualTo(boolean isDeleted) {
      commands.add(new EqualToCommand("isDeleted", new BooleanExecutor(isDeleted)));
      return this;
   }

   public ThreadDBGetter isDeletedNotEqualTo(boolean isDeleted) {
      commands.add(new NotEqualToCommand("isDeleted", new BooleanExecutor(isDeleted)));
      return this;
   }

   public ThreadDBGetter isDeletedIn(Boolean[] isDeletedArray) {
      commands.add(new InCommand("isDeleted", new BooleanExecutor(isDeletedArray)));
      return this;
   }

   public ThreadDBGetter isDeletedNotIn(Boolean[] isDeletedArray) {
      commands.add(new NotInCommand("isDeleted", new BooleanExecutor(isDeletedArray)));
      return this;
   }

   public ThreadDBGetter sortByIsDeleted() {
      sortFields.put("isDeleted", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByIsDeleted(Sort sort) {
      sortFields.put("isDeleted", sort);
      return this;
   }
   
   
   /**
    * Same long-field pattern, applied to "lastReadMessageCreateTime".
    */
   public ThreadDBGetter lastReadMessageCreateTimeEqualTo(long lastReadMessageCreateTime) {
      commands.add(new EqualToCommand("lastReadMessageCreateTime", new LongExecutor(lastReadMessageCreateTime)));
      return this;
   }

   public ThreadDBGetter lastReadMessageCreateTimeNotEqualTo(long lastReadMessageCreateTime) {
      commands.add(new NotEqualToCommand("lastReadMessageCreateTime", new LongExecutor(lastReadMessageCreateTime)));
      return this;
   }

   public ThreadDBGetter lastReadMessageCreateTimeIn(Long[] lastReadMessageCreateTimeArray) {
      commands.add(new InCommand("lastReadMessageCreateTime", new LongExecutor(lastReadMessageCreateTimeArray)));
      return this;
   }

   public ThreadDBGetter lastReadMessageCreateTimeNotIn(Long[] lastReadMessageCreateTimeArray) {
      commands.add(new NotInCommand("lastReadMessageCreateTime", new LongExecutor(lastReadMessageCreateTimeArray)));
      return this;
   }

   public ThreadDBGetter lastReadMessageCreateTimeLessThan(long lastReadMessageCreateTime) {
      commands.add(new LessThanCommand("lastReadMessageCreateTime", new LongExecutor(lastReadMessageCreateTime)));
      return this;
   }

   public ThreadDBGetter lastReadMessageCreateTimeGreaterThan(long lastReadMessageCreateTime) {
      commands.add(new GreaterThanCommand("lastReadMessageCreateTime", new LongExecutor(lastReadMessageCreateTime)));
      return this;
   }

   public ThreadDBGetter sortByLastReadMessageCreateTime() {
      sortFields.put("lastReadMessageCreateTime", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByLastReadMessageCreateTime(Sort sort) {
      sortFields.put("lastReadMessageCreateTime", sort);
      return this;
   }
   
   
   /**
    * The only double field here. Its values go through DoubleExecutor, and the In and NotIn
    * variants take boxed Double arrays.
    */
   public ThreadDBGetter scoreEqualTo(double score) {
      commands.add(new EqualToCommand("score", new DoubleExecutor(score)));
      return this;
   }

   public ThreadDBGetter scoreNotEqualTo(double score) {
      commands.add(new NotEqualToCommand("score", new DoubleExecutor(score)));
      return this;
   }

   public ThreadDBGetter scoreIn(Double[] scoreArray) {
      commands.add(new InCommand("score", new DoubleExecutor(scoreArray)));
      return this;
   }

   public ThreadDBGetter scoreNotIn(Double[] scoreArray) {
      commands.add(new NotInCommand("score", new DoubleExecutor(scoreArray)));
      return this;
   }

   public ThreadDBGetter scoreLessThan(double score) {
      commands.add(new LessThanCommand("score", new DoubleExecutor(score)));
      return this;
   }

   public ThreadDBGetter scoreGreaterThan(double score) {
      commands.add(new GreaterThanCommand("score", new DoubleExecutor(score)));
      return this;
   }

   public ThreadDBGetter sortByScore() {
      sortFields.put("score", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByScore(Sort sort) {
      sortFields.put("score", sort);
      return this;
   }
   
   
   /**
    * Same six int filters and two sorts as the other count-like fields, applied to "votes".
    */
   public ThreadDBGetter votesEqualTo(int votes) {
      commands.add(new EqualToCommand("votes", new IntegerExecutor(votes)));
      return this;
   }

   public ThreadDBGetter votesNotEqualTo(int votes) {
      commands.add(new NotEqualToCommand("votes", new IntegerExecutor(votes)));
      return this;
   }

   public ThreadDBGetter votesIn(Integer[] votesArray) {
      commands.add(new InCommand("votes", new IntegerExecutor(votesArray)));
      return this;
   }

   public ThreadDBGetter votesNotIn(Integer[] votesArray) {
      commands.add(new NotInCommand("votes", new IntegerExecutor(votesArray)));
      return this;
   }

   public ThreadDBGetter votesLessThan(int votes) {
      commands.add(new LessThanCommand("votes", new IntegerExecutor(votes)));
      return this;
   }

   public ThreadDBGetter votesGreaterThan(int votes) {
      commands.add(new GreaterThanCommand("votes", new IntegerExecutor(votes)));
      return this;
   }

   public ThreadDBGetter sortByVotes() {
      sortFields.put("votes", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByVotes(Sort sort) {
      sortFields.put("votes", sort);
      return this;
   }
   
   
   public ThreadDBGetter isVotedEqualTo(boolean isVoted) {
      commands.add(new EqualToCommand("isVoted", new BooleanExecutor(isVoted)));
      return this;
   }

   public ThreadDBGetter isVotedNotEqualTo(boolean isVoted) {
      commands.add(new NotEqualToCommand("isVoted", new BooleanExecutor(isVoted)));
      return this;
   }

   public ThreadDBGetter isVotedIn(Boolean[] isVotedArray) {
      commands.add(new InCommand("isVoted", new BooleanExecutor(isVotedArray)));
      return this;
   }

   public ThreadDBGetter isVotedNotIn(Boolean[] isVotedArray) {
      commands.add(new NotInCommand("isVoted", new BooleanExecutor(isVotedArray)));
      return this;
   }

   public ThreadDBGetter sortByIsVoted() {
      sortFields.put("isVoted", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByIsVoted(Sort sort) {
      sortFields.put("isVoted", sort);
      return this;
   }
   
   
   public ThreadDBGetter isReportedEqualTo(boolean isReported) {
      commands.add(new EqualToCommand("isReported", new BooleanExecutor(isReported)));
      return this;
   }

   public ThreadDBGetter isReportedNotEqualTo(boolean isReported) {
      commands.add(new NotEqualToCommand("isReported", new BooleanExecutor(isReported)));
      return this;
   }

   public ThreadDBGetter isReportedIn(Boolean[] isReportedArray) {
      commands.add(new InCommand("isReported", new BooleanExecutor(isReportedArray)));
      return this;
   }

   public ThreadDBGetter isReportedNotIn(Boolean[] isReportedArray) {
      commands.add(new NotInCommand("isReported", new BooleanExecutor(isReportedArray)));
      return this;
   }

   public ThreadDBGetter sortByIsReported() {
      sortFields.put("isReported", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByIsReported(Sort sort) {
      sortFields.put("isReported", sort);
      return this;
   }
   
   
   /**
    * Text filter on "details", built the same way as the other string fields.
    */
   public ThreadDBGetter detailsEqualTo(String details) {
      commands.add(new EqualToCommand("details", new StringExecutor(details)));
      return this;
   }

   public ThreadDBGetter detailsNotEqualTo(String details) {
      commands.add(new NotEqualToCommand("details", new StringExecutor(details)));
      return this;
   }

   public ThreadDBGetter detailsIn(String[] detailsArray) {
      commands.add(new InCommand("details", new StringExecutor(detailsArray)));
      return this;
   }

   public ThreadDBGetter detailsNotIn(String[] detailsArray) {
      commands.add(new NotInCommand("details", new StringExecutor(detailsArray)));
      return this;
   }

   public ThreadDBGetter sortByDetails() {
      sortFields.put("details", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByDetails(Sort sort) {
      sortFields.put("details", sort);
      return this;
   }
   
   
   public ThreadDBGetter pollIdEqualTo(String pollId) {
      commands.add(new EqualToCommand("pollId", new StringExecutor(pollId)));
      return this;
   }

   public ThreadDBGetter pollIdNotEqualTo(String pollId) {
      commands.add(new NotEqualToCommand("pollId", new StringExecutor(pollId)));
      return this;
   }

   public ThreadDBGetter pollIdIn(String[] pollIdArray) {
      commands.add(new InCommand("pollId", new StringExecutor(pollIdArray)));
      return this;
   }

   public ThreadDBGetter pollIdNotIn(String[] pollIdArray) {
      commands.add(new NotInCommand("pollId", new StringExecutor(pollIdArray)));
      return this;
   }

   public ThreadDBGetter sortByPollId() {
      sortFields.put("pollId", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByPollId(Sort sort) {
      sortFields.put("pollId", sort);
      return this;
   }
   
   
   /**
    * Last field group. Its boolean filters go through BooleanExecutor like isUnread, archived,
    * isDeleted, isVoted and isReported.
    */
   public ThreadDBGetter isFavoriteEqualTo(boolean isFavorite) {
      commands.add(new EqualToCommand("isFavorite", new BooleanExecutor(isFavorite)));
      return this;
   }

   public ThreadDBGetter isFavoriteNotEqualTo(boolean isFavorite) {
      commands.add(new NotEqualToCommand("isFavorite", new BooleanExecutor(isFavorite)));
      return this;
   }

   public ThreadDBGetter isFavoriteIn(Boolean[] isFavoriteArray) {
      commands.add(new InCommand("isFavorite", new BooleanExecutor(isFavoriteArray)));
      return this;
   }

   public ThreadDBGetter isFavoriteNotIn(Boolean[] isFavoriteArray) {
      commands.add(new NotInCommand("isFavorite", new BooleanExecutor(isFavoriteArray)));
      return this;
   }

   public ThreadDBGetter sortByIsFavorite() {
      sortFields.put("isFavorite", Sort.ASCENDING);
      return this;
   }

   public ThreadDBGetter sortByIsFavorite(Sort sort) {
      sortFields.put("isFavorite", sort);
      return this;
   }
   
/**
 * Hands the commands collected so far to ThreadDBSetter.with. The sort fields are not passed.
 */
public ThreadDBSetter edit() {
		return ThreadDBSetter.with(commands);
	}

	/**
	 * Builds a new query on every call and executes each command on it in list order. The query
	 * belongs to the given Realm, so it has to be used on that Realm's thread.
	 */
	private RealmQuery<ThreadDB> applyCommandsToRealmQuery(Realm realm) {
		final RealmQuery<ThreadDB> realmQuery = realm.where(ThreadDB.class);
		for (Command command : commands) {
			command.execute(realmQuery);
		}

		return realmQuery;
	}

	/**
	 * Deletes every row the filters match and reports the outcome through an AsyncSubject. An
	 * AsyncSubject delivers only its last value, and only once it completes. On an error it
	 * delivers only the error, so a subscriber sees true only when the delete finished without an
	 * error.
	 */
	public Observable<Boolean> delete() {
		final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
		// Realm's executeTransactionAsync runs the transaction body on a background thread. There
		// the body gets its own Realm, passed in as realm, and the query is built against that one
		// rather than against instance.
		if (Utilities.isUiThread()) {
			Realm temp = null;
			try {
				temp = RealmLogger.getRealmInstance();
				// A final copy of temp, needed because the anonymous callbacks below cannot
				// capture the reassigned variable. It stays open until one of those callbacks
				// closes it.
				final Realm instance = temp;
				temp.executeTransactionAsync(new Realm.Transaction() {

					@Override
					public void execute(Realm realm) {
						// Uses the sorted or unsorted result set only to call deleteAllFromRealm.
						// Sorting has no effect on which rows are removed.
						ThreadDBGetter.this.get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
						// The subject holds this true until onCompleted in onSuccess, so the value
						// is not delivered while the transaction may still fail.
						asyncSubject.onNext(true);
					}
				}, new Realm.Transaction.OnSuccess() {
					@Override
					public void onSuccess() {
						// Closes the Realm opened above before completing the subject, so it is
						// released whether or not anyone subscribes.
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
				// Reached if opening the Realm or starting the transaction threw. If
				// getRealmInstance itself threw, temp is still null when passed here.
				RealmLogger.closeRealm(temp);
				asyncSubject.onError(e);
			}
		} else {
			// Off the UI thread, the delete runs synchronously through RealmUtil with the
			// configuration from RealmLogger, not with a Realm opened in this method.
			RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
				@Override
				public void execute(Realm realm) throws Exception {
					ThreadDBGetter.this.get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
					// Emits and completes inside the transaction body. If the body gets this far,
					// the subject is already complete when delete returns, and an AsyncSubject
					// replays true and completion to anyone who subscribes later.
					asyncSubject.onNext(true);
					asyncSubject.onCompleted();
				}
			});
		}
		// On the UI-thread path this subject may still be pending when it is returned. It finishes
		// only when one of the transaction callbacks runs.
		return asyncSubject;
	}

	/**
	 * Returns 0 on any exception, so a failed count looks the same as a query with no matches. The
	 * Realm is opened and closed within the call.
	 */
	public Long count() {
		Realm temp = null;
		try {
			temp = RealmLogger.getRealmInstance();
			// The count is computed before the finally block closes the Realm, so the returned
			// number does not depend on the closed instance.
			return this.count(applyCommandsToRealmQuery(temp));
		} catch (Exception e) {
			return Long.valueOf(0);
		} finally {
			RealmLogger.closeRealm(temp);
		}
	}

	/**
	 * Runs the count on the query with all commands applied. Sort fields play no part here.
	 */
	private Long count(RealmQuery<ThreadDB> realmQuery) {
		return realmQuery.count();
	}

	/**
	 * Runs the query synchronously on a Realm it opens itself and returns copies, sorted when any
	 * sort field was set. An exception or no matches both give an empty list.
	 */
	@Deprecated
	public List<ThreadDB> get() {
		Realm temp = null;
		try {
			temp = RealmLogger.getRealmInstance();
			RealmResults<ThreadDB> realmResults = this.get(applyCommandsToRealmQuery(temp));
			List<ThreadDB> list = new ArrayList<ThreadDB>();
			// With no results the list stays empty and copyFromRealm is skipped.
			if (realmResults.size() > 0) {
		 		// copyFromRealm makes detached copies, and that is what lets the list stay
		 		// readable after the finally block closes the Realm they came from.
		 		list.addAll((List<ThreadDB>) temp.copyFromRealm(realmResults));
			}
			return list;
		} catch (Exception e) {
			return new ArrayList<ThreadDB>();
		} finally {
			// Runs after the return value has been built, so the copies are already detached by
			// the time the Realm is closed.
			RealmLogger.closeRealm(temp);
		}
	}

	/**
	 * Returns live results tied to the caller's Realm. The caller owns that Realm and must keep it
	 * open on its thread while the results are read.
	 */
	@Deprecated
	public RealmResults<ThreadDB> get(Realm realm) {
		return this.get(applyCommandsToRealmQuery(realm));
	}

	@Deprecated
	private RealmResults<ThreadDB> get(RealmQuery<ThreadDB> realmQuery) {
		// Sorted when any sort field was set. keySet() and values() of the same unmodified HashMap
		// iterate in the same order, so field i always lines up with direction i. Priority among
		// several fields follows the order in which each field was first requested:
		// sortByName().sortByCreated(Sort.DESCENDING) yields the pairs (name, ASCENDING) and
		// (created, DESCENDING), with name as the primary key.
		return sortFields.size() > 0 ? realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])) : realmQuery.findAll();
	}

	/**
	 * Applies the filters on the caller's Realm and passes on only result sets that
	 * RealmUtil.filterNotEmptyRealmResults lets through. The name suggests that a query with no
	 * matches may emit nothing at all.
	 */
	public Observable<RealmResults<ThreadDB>> getAsync(Realm realm) {
		return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<ThreadDB>filterNotEmptyRealmResults());
	}

	/**
	 * Chooses one of four paths: sorted or unsorted, crossed with UI thread or not. The thread
	 * decides whether the query runs asynchronously or right now.
	 */
	private Observable<RealmResults<ThreadDB>> getAsync(RealmQuery<ThreadDB> realmQuery) {
		if (sortFields.size() > 0) {
			if (Utilities.isUiThread()) {
				// On the UI thread the sorted query runs asynchronously. asObservable keeps
				// emitting as the results change, and every emission first passes
				// RealmUtil.filterValidRealmResults.
				return realmQuery.findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.<ThreadDB>filterValidRealmResults());
			} else {
				// Off the UI thread the sorted query runs right away. Observable.just emits that
				// single result set once and completes, with no later updates.
				return Observable.just(realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])));
			}
		}

		// No sort fields were set, so the same two thread paths follow, using findAllAsync and
		// findAll instead of the sorted calls.
		if (Utilities.isUiThread()) {
			return realmQuery.findAllAsync().asObservable().filter(RealmUtil.<ThreadDB>filterValidRealmResults());
		} else {
			// Runs synchronously on the calling thread. Its one emission is a live RealmResults
			// tied to the caller's Realm.
			return Observable.just(realmQuery.findAll());
		}
	}
	
}
