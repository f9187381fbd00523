/*
 * Builds filtered, sorted Realm queries over MessageDB objects through a fluent chain. Each filter
 * method appends a Command, holding a field name and a typed executor, to an ordered list, and
 * each sortBy method records a field and direction in a map. Nothing touches the database until a
 * terminal method runs. Then applyCommandsToRealmQuery starts a fresh query on a Realm and runs
 * every command against it in the order added. count and get open and close their own Realm,
 * get(Realm) and getAsync use one the caller supplies, and delete runs a transaction. first,
 * _idEqualTo and edit hand the same command list to a single-result getter or a setter.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.MessageDB;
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
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * An instance gathers state across calls and no terminal method resets it, so filters added after
 * a count() or get() join the same list and change every later result.
 */
@SuppressWarnings("unused")
public class MessageDBGetter {

    /**
     * Conditions in the order they were chained. Order is kept because applyCommandsToRealmQuery
     * replays them one by one, and an OrCommand takes effect at the position where or() was
     * called.
     */
    private final List<Command> commands;
    /**
     * Maps each field name to a sort direction. Being a HashMap, it holds one entry per field, so
     * a second sortBy call for a field replaces the direction. With several fields, their priority
     * follows the map's iteration order, not the order of the sortBy calls.
     */
    private final HashMap<String, Sort> sortFields;

    /**
     * Starts with no conditions and no sorting, so a terminal call on a bare getter queries
     * realm.where(MessageDB.class) with nothing added and matches every stored MessageDB.
     */
    protected MessageDBGetter() {
        commands = new ArrayList<>();
        sortFields = new HashMap<>();
    }

    /**
     * Entry point for a chain, e.g. with().uidEqualTo(u).sortByCreated(Sort.DESCENDING).get().
     */
    public static MessageDBGetter with() {
        return new MessageDBGetter();
    }

    /**
     * Appends an OrCommand at the current position in the list. What it joins depends on the
     * commands placed before and after it, since they are executed in sequence on one query.
     */
    public MessageDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    /**
     * Leaves this chain and passes its command list to a MessageDBSingleGetter. sortFields is not
     * passed along, so sorting chosen here does not reach that getter.
     */
    public MessageDBSingleGetter first() {
        return new MessageDBSingleGetter(commands);
    }

    /**
     * Unlike the other EqualTo methods, this one ends the chain. The condition is added, then a
     * MessageDBSingleGetter is returned instead of this getter, so no further filters or sorts can
     * follow it.
     */
    public MessageDBSingleGetter _idEqualTo(String _id) {
        commands.add(new EqualToCommand("_id", new StringExecutor(_id)));
        return new MessageDBSingleGetter(commands);
    }

    /**
     * Like every NotEqualTo method, adds one negated equality command on its field and returns
     * this getter so calls keep chaining.
     */
    public MessageDBGetter _idNotEqualTo(String _id) {
        commands.add(new NotEqualToCommand("_id", new StringExecutor(_id)));
        return this;
    }

    /**
     * Takes the whole array in one StringExecutor. Each In and NotIn method works the same way for
     * its field, with boxed arrays (Long[], Integer[], Double[], Boolean[]) for numeric and
     * boolean fields.
     */
    public MessageDBGetter _idIn(String[] _idArray) {
        commands.add(new InCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    public MessageDBGetter _idNotIn(String[] _idArray) {
        commands.add(new NotInCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    /**
     * The no-argument sortBy variants always record ascending order. The overloads take the
     * direction explicitly.
     */
    public MessageDBGetter sortBy_id() {
        sortFields.put("_id", Sort.ASCENDING);
        return this;
    }

    /**
     * Overwrites any direction already stored for _id rather than adding a second sort key for it.
     */
    public MessageDBGetter sortBy_id(Sort sort) {
        sortFields.put("_id", sort);
        return this;
    }

    /**
     * From here each field repeats the _id pattern, apart from _idEqualTo's early exit. EqualTo,
     * NotEqualTo, In and NotIn add one command apiece and return this getter, and the two sortBy
     * methods write one map entry.
     */
    public MessageDBGetter tidEqualTo(String tid) {
        commands.add(new EqualToCommand("tid", new StringExecutor(tid)));
        return this;
    }

    public MessageDBGetter tidNotEqualTo(String tid) {
        commands.add(new NotEqualToCommand("tid", new StringExecutor(tid)));
        return this;
    }

    public MessageDBGetter tidIn(String[] tidArray) {
        commands.add(new InCommand("tid", new StringExecutor(tidArray)));
        return this;
    }

    public MessageDBGetter tidNotIn(String[] tidArray) {
        commands.add(new NotInCommand("tid", new StringExecutor(tidArray)));
        return this;
    }

    public MessageDBGetter sortByTid() {
        sortFields.put("tid", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByTid(Sort sort) {
        sortFields.put("tid", sort);
        return this;
    }

    public MessageDBGetter uidEqualTo(String uid) {
        commands.add(new EqualToCommand("uid", new StringExecutor(uid)));
        return this;
    }

    public MessageDBGetter uidNotEqualTo(String uid) {
        commands.add(new NotEqualToCommand("uid", new StringExecutor(uid)));
        return this;
    }

    public MessageDBGetter uidIn(String[] uidArray) {
        commands.add(new InCommand("uid", new StringExecutor(uidArray)));
        return this;
    }

    public MessageDBGetter uidNotIn(String[] uidArray) {
        commands.add(new NotInCommand("uid", new StringExecutor(uidArray)));
        return this;
    }

    public MessageDBGetter sortByUid() {
        sortFields.put("uid", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByUid(Sort sort) {
        sortFields.put("uid", sort);
        return this;
    }

    public MessageDBGetter gidEqualTo(String gid) {
        commands.add(new EqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }

    public MessageDBGetter gidNotEqualTo(String gid) {
        commands.add(new NotEqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }

    public MessageDBGetter gidIn(String[] gidArray) {
        commands.add(new InCommand("gid", new StringExecutor(gidArray)));
        return this;
    }

    public MessageDBGetter gidNotIn(String[] gidArray) {
        commands.add(new NotInCommand("gid", new StringExecutor(gidArray)));
        return this;
    }

    public MessageDBGetter sortByGid() {
        sortFields.put("gid", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByGid(Sort sort) {
        sortFields.put("gid", sort);
        return this;
    }

    public MessageDBGetter typeEqualTo(String type) {
        commands.add(new EqualToCommand("type", new StringExecutor(type)));
        return this;
    }

    public MessageDBGetter typeNotEqualTo(String type) {
        commands.add(new NotEqualToCommand("type", new StringExecutor(type)));
        return this;
    }

    public MessageDBGetter typeIn(String[] typeArray) {
        commands.add(new InCommand("type", new StringExecutor(typeArray)));
        return this;
    }

    public MessageDBGetter typeNotIn(String[] typeArray) {
        commands.add(new NotInCommand("type", new StringExecutor(typeArray)));
        return this;
    }

    public MessageDBGetter sortByType() {
        sortFields.put("type", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByType(Sort sort) {
        sortFields.put("type", sort);
        return this;
    }

    public MessageDBGetter dataEqualTo(String data) {
        commands.add(new EqualToCommand("data", new StringExecutor(data)));
        return this;
    }

    public MessageDBGetter dataNotEqualTo(String data) {
        commands.add(new NotEqualToCommand("data", new StringExecutor(data)));
        return this;
    }

    public MessageDBGetter dataIn(String[] dataArray) {
        commands.add(new InCommand("data", new StringExecutor(dataArray)));
        return this;
    }

    public MessageDBGetter dataNotIn(String[] dataArray) {
        commands.add(new NotInCommand("data", new StringExecutor(dataArray)));
        return this;
    }

    public MessageDBGetter sortByData() {
        sortFields.put("data", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByData(Sort sort) {
        sortFields.put("data", sort);
        return this;
    }

    /**
     * Long fields use LongExecutor and also get LessThan and GreaterThan methods, which String and
     * boolean fields lack.
     */
    public MessageDBGetter threadSegmentEqualTo(long threadSegment) {
        commands.add(new EqualToCommand("threadSegment", new LongExecutor(threadSegment)));
        return this;
    }

    public MessageDBGetter threadSegmentNotEqualTo(long threadSegment) {
        commands.add(new NotEqualToCommand("threadSegment", new LongExecutor(threadSegment)));
        return this;
    }

    /**
     * Elements are boxed, so the caller builds a Long[] rather than a long[].
     */
    public MessageDBGetter threadSegmentIn(Long[] threadSegmentArray) {
        commands.add(new InCommand("threadSegment", new LongExecutor(threadSegmentArray)));
        return this;
    }

    public MessageDBGetter threadSegmentNotIn(Long[] threadSegmentArray) {
        commands.add(new NotInCommand("threadSegment", new LongExecutor(threadSegmentArray)));
        return this;
    }
    /**
     * Range conditions are separate commands. threadSegmentGreaterThan(a).threadSegmentLessThan(b)
     * adds two commands run one after the other on the same query; with no or() between them,
     * Realm conditions combine as AND.
     */
    public MessageDBGetter threadSegmentLessThan(long value) {
    commands.add(new LessThanCommand("threadSegment",  new LongExecutor(value)));
        return this;
    }

    public MessageDBGetter threadSegmentGreaterThan(long value) {
    commands.add(new GreaterThanCommand("threadSegment",  new LongExecutor(value)));
        return this;
    }

    public MessageDBGetter sortByThreadSegment() {
        sortFields.put("threadSegment", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByThreadSegment(Sort sort) {
        sortFields.put("threadSegment", sort);
        return this;
    }

    /**
     * created has the same six condition methods and two sort methods as threadSegment, all built
     * on LongExecutor; lastEdited below does too.
     */
    public MessageDBGetter createdEqualTo(long created) {
        commands.add(new EqualToCommand("created", new LongExecutor(created)));
        return this;
    }

    public MessageDBGetter createdNotEqualTo(long created) {
        commands.add(new NotEqualToCommand("created", new LongExecutor(created)));
        return this;
    }

    public MessageDBGetter createdIn(Long[] createdArray) {
        commands.add(new InCommand("created", new LongExecutor(createdArray)));
        return this;
    }

    public MessageDBGetter createdNotIn(Long[] createdArray) {
        commands.add(new NotInCommand("created", new LongExecutor(createdArray)));
        return this;
    }
    public MessageDBGetter createdLessThan(long value) {
    commands.add(new LessThanCommand("created",  new LongExecutor(value)));
        return this;
    }

    public MessageDBGetter createdGreaterThan(long value) {
    commands.add(new GreaterThanCommand("created",  new LongExecutor(value)));
        return this;
    }

    public MessageDBGetter sortByCreated() {
        sortFields.put("created", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByCreated(Sort sort) {
        sortFields.put("created", sort);
        return this;
    }

    public MessageDBGetter lastEditedEqualTo(long lastEdited) {
        commands.add(new EqualToCommand("lastEdited", new LongExecutor(lastEdited)));
        return this;
    }

    public MessageDBGetter lastEditedNotEqualTo(long lastEdited) {
        commands.add(new NotEqualToCommand("lastEdited", new LongExecutor(lastEdited)));
        return this;
    }

    public MessageDBGetter lastEditedIn(Long[] lastEditedArray) {
        commands.add(new InCommand("lastEdited", new LongExecutor(lastEditedArray)));
        return this;
    }

    public MessageDBGetter lastEditedNotIn(Long[] lastEditedArray) {
        commands.add(new NotInCommand("lastEdited", new LongExecutor(lastEditedArray)));
        return this;
    }
    public MessageDBGetter lastEditedLessThan(long value) {
    commands.add(new LessThanCommand("lastEdited",  new LongExecutor(value)));
        return this;
    }

    public MessageDBGetter lastEditedGreaterThan(long value) {
    commands.add(new GreaterThanCommand("lastEdited",  new LongExecutor(value)));
        return this;
    }

    public MessageDBGetter sortByLastEdited() {
        sortFields.put("lastEdited", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByLastEdited(Sort sort) {
        sortFields.put("lastEdited", sort);
        return this;
    }

    /**
     * Boolean fields take BooleanExecutor and have no range methods; isVoted and isReported follow
     * the same form.
     */
    public MessageDBGetter deletedEqualTo(boolean deleted) {
        commands.add(new EqualToCommand("deleted", new BooleanExecutor(deleted)));
        return this;
    }

    public MessageDBGetter deletedNotEqualTo(boolean deleted) {
        commands.add(new NotEqualToCommand("deleted", new BooleanExecutor(deleted)));
        return this;
    }

    public MessageDBGetter deletedIn(Boolean[] deletedArray) {
        commands.add(new InCommand("deleted", new BooleanExecutor(deletedArray)));
        return this;
    }

    public MessageDBGetter deletedNotIn(Boolean[] deletedArray) {
        commands.add(new NotInCommand("deleted", new BooleanExecutor(deletedArray)));
        return this;
    }

    public MessageDBGetter sortByDeleted() {
        sortFields.put("deleted", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByDeleted(Sort sort) {
        sortFields.put("deleted", sort);
        return this;
    }

    /**
     * ratio is the one field built on DoubleExecutor, used alike for equality, membership and
     * range conditions.
     */
    public MessageDBGetter ratioEqualTo(double ratio) {
        commands.add(new EqualToCommand("ratio", new DoubleExecutor(ratio)));
        return this;
    }

    public MessageDBGetter ratioNotEqualTo(double ratio) {
        commands.add(new NotEqualToCommand("ratio", new DoubleExecutor(ratio)));
        return this;
    }

    public MessageDBGetter ratioIn(Double[] ratioArray) {
        commands.add(new InCommand("ratio", new DoubleExecutor(ratioArray)));
        return this;
    }

    public MessageDBGetter ratioNotIn(Double[] ratioArray) {
        commands.add(new NotInCommand("ratio", new DoubleExecutor(ratioArray)));
        return this;
    }
    public MessageDBGetter ratioLessThan(double value) {
    commands.add(new LessThanCommand("ratio",  new DoubleExecutor(value)));
        return this;
    }

    public MessageDBGetter ratioGreaterThan(double value) {
    commands.add(new GreaterThanCommand("ratio",  new DoubleExecutor(value)));
        return this;
    }

    public MessageDBGetter sortByRatio() {
        sortFields.put("ratio", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByRatio(Sort sort) {
        sortFields.put("ratio", sort);
        return this;
    }

    /**
     * Integer fields use IntegerExecutor and also offer LessThan and GreaterThan. syncState,
     * readMoreStatus, readByCount, score and votes all follow this form.
     */
    public MessageDBGetter syncStateEqualTo(int syncState) {
        commands.add(new EqualToCommand("syncState", new IntegerExecutor(syncState)));
        return this;
    }

    public MessageDBGetter syncStateNotEqualTo(int syncState) {
        commands.add(new NotEqualToCommand("syncState", new IntegerExecutor(syncState)));
        return this;
    }

    public MessageDBGetter syncStateIn(Integer[] syncStateArray) {
        commands.add(new InCommand("syncState", new IntegerExecutor(syncStateArray)));
        return this;
    }

    public MessageDBGetter syncStateNotIn(Integer[] syncStateArray) {
        commands.add(new NotInCommand("syncState", new IntegerExecutor(syncStateArray)));
        return this;
    }
    public MessageDBGetter syncStateLessThan(int value) {
    commands.add(new LessThanCommand("syncState",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter syncStateGreaterThan(int value) {
    commands.add(new GreaterThanCommand("syncState",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter sortBySyncState() {
        sortFields.put("syncState", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortBySyncState(Sort sort) {
        sortFields.put("syncState", sort);
        return this;
    }

    public MessageDBGetter readMoreStatusEqualTo(int readMoreStatus) {
        commands.add(new EqualToCommand("readMoreStatus", new IntegerExecutor(readMoreStatus)));
        return this;
    }

    public MessageDBGetter readMoreStatusNotEqualTo(int readMoreStatus) {
        commands.add(new NotEqualToCommand("readMoreStatus", new IntegerExecutor(readMoreStatus)));
        return this;
    }

    public MessageDBGetter readMoreStatusIn(Integer[] readMoreStatusArray) {
        commands.add(new InCommand("readMoreStatus", new IntegerExecutor(readMoreStatusArray)));
        return this;
    }

    public MessageDBGetter readMoreStatusNotIn(Integer[] readMoreStatusArray) {
        commands.add(new NotInCommand("readMoreStatus", new IntegerExecutor(readMoreStatusArray)));
        return this;
    }
    public MessageDBGetter readMoreStatusLessThan(int value) {
    commands.add(new LessThanCommand("readMoreStatus",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter readMoreStatusGreaterThan(int value) {
    commands.add(new GreaterThanCommand("readMoreStatus",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter sortByReadMoreStatus() {
        sortFields.put("readMoreStatus", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByReadMoreStatus(Sort sort) {
        sortFields.put("readMoreStatus", sort);
        return this;
    }

    public MessageDBGetter readByCountEqualTo(int readByCount) {
        commands.add(new EqualToCommand("readByCount", new IntegerExecutor(readByCount)));
        return this;
    }

    public MessageDBGetter readByCountNotEqualTo(int readByCount) {
        commands.add(new NotEqualToCommand("readByCount", new IntegerExecutor(readByCount)));
        return this;
    }

    public MessageDBGetter readByCountIn(Integer[] readByCountArray) {
        commands.add(new InCommand("readByCount", new IntegerExecutor(readByCountArray)));
        return this;
    }

    public MessageDBGetter readByCountNotIn(Integer[] readByCountArray) {
        commands.add(new NotInCommand("readByCount", new IntegerExecutor(readByCountArray)));
        return this;
    }
    public MessageDBGetter readByCountLessThan(int value) {
    commands.add(new LessThanCommand("readByCount",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter readByCountGreaterThan(int value) {
    commands.add(new GreaterThanCommand("readByCount",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter sortByReadByCount() {
        sortFields.put("readByCount", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByReadByCount(Sort sort) {
        sortFields.put("readByCount", sort);
        return this;
    }

    /**
     * formId and formTemplateName return to the String pattern: StringExecutor for single values
     * and arrays, and no range methods.
     */
    public MessageDBGetter formIdEqualTo(String formId) {
        commands.add(new EqualToCommand("formId", new StringExecutor(formId)));
        return this;
    }

    public MessageDBGetter formIdNotEqualTo(String formId) {
        commands.add(new NotEqualToCommand("formId", new StringExecutor(formId)));
        return this;
    }

    public MessageDBGetter formIdIn(String[] formIdArray) {
        commands.add(new InCommand("formId", new StringExecutor(formIdArray)));
        return this;
    }

    public MessageDBGetter formIdNotIn(String[] formIdArray) {
        commands.add(new NotInCommand("formId", new StringExecutor(formIdArray)));
        return this;
    }

    public MessageDBGetter sortByFormId() {
        sortFields.put("formId", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByFormId(Sort sort) {
        sortFields.put("formId", sort);
        return this;
    }

    public MessageDBGetter formTemplateNameEqualTo(String formTemplateName) {
        commands.add(new EqualToCommand("formTemplateName", new StringExecutor(formTemplateName)));
        return this;
    }

    public MessageDBGetter formTemplateNameNotEqualTo(String formTemplateName) {
        commands.add(new NotEqualToCommand("formTemplateName", new StringExecutor(formTemplateName)));
        return this;
    }

    public MessageDBGetter formTemplateNameIn(String[] formTemplateNameArray) {
        commands.add(new InCommand("formTemplateName", new StringExecutor(formTemplateNameArray)));
        return this;
    }

    public MessageDBGetter formTemplateNameNotIn(String[] formTemplateNameArray) {
        commands.add(new NotInCommand("formTemplateName", new StringExecutor(formTemplateNameArray)));
        return this;
    }

    public MessageDBGetter sortByFormTemplateName() {
        sortFields.put("formTemplateName", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByFormTemplateName(Sort sort) {
        sortFields.put("formTemplateName", sort);
        return this;
    }

    public MessageDBGetter scoreEqualTo(int score) {
        commands.add(new EqualToCommand("score", new IntegerExecutor(score)));
        return this;
    }

    public MessageDBGetter scoreNotEqualTo(int score) {
        commands.add(new NotEqualToCommand("score", new IntegerExecutor(score)));
        return this;
    }

    public MessageDBGetter scoreIn(Integer[] scoreArray) {
        commands.add(new InCommand("score", new IntegerExecutor(scoreArray)));
        return this;
    }

    public MessageDBGetter scoreNotIn(Integer[] scoreArray) {
        commands.add(new NotInCommand("score", new IntegerExecutor(scoreArray)));
        return this;
    }
    public MessageDBGetter scoreLessThan(int value) {
    commands.add(new LessThanCommand("score",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter scoreGreaterThan(int value) {
    commands.add(new GreaterThanCommand("score",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter sortByScore() {
        sortFields.put("score", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByScore(Sort sort) {
        sortFields.put("score", sort);
        return this;
    }

    public MessageDBGetter votesEqualTo(int votes) {
        commands.add(new EqualToCommand("votes", new IntegerExecutor(votes)));
        return this;
    }

    public MessageDBGetter votesNotEqualTo(int votes) {
        commands.add(new NotEqualToCommand("votes", new IntegerExecutor(votes)));
        return this;
    }

    public MessageDBGetter votesIn(Integer[] votesArray) {
        commands.add(new InCommand("votes", new IntegerExecutor(votesArray)));
        return this;
    }

    public MessageDBGetter votesNotIn(Integer[] votesArray) {
        commands.add(new NotInCommand("votes", new IntegerExecutor(votesArray)));
        return this;
    }
    public MessageDBGetter votesLessThan(int value) {
    commands.add(new LessThanCommand("votes",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter votesGreaterThan(int value) {
    commands.add(new GreaterThanCommand("votes",  new IntegerExecutor(value)));
        return this;
    }

    public MessageDBGetter sortByVotes() {
        sortFields.put("votes", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByVotes(Sort sort) {
        sortFields.put("votes", sort);
        return this;
    }

    public MessageDBGetter isVotedEqualTo(boolean isVoted) {
        commands.add(new EqualToCommand("isVoted", new BooleanExecutor(isVoted)));
        return this;
    }

    public MessageDBGetter isVotedNotEqualTo(boolean isVoted) {
        commands.add(new NotEqualToCommand("isVoted", new BooleanExecutor(isVoted)));
        return this;
    }

    public MessageDBGetter isVotedIn(Boolean[] isVotedArray) {
        commands.add(new InCommand("isVoted", new BooleanExecutor(isVotedArray)));
        return this;
    }

    public MessageDBGetter isVotedNotIn(Boolean[] isVotedArray) {
        commands.add(new NotInCommand("isVoted", new BooleanExecutor(isVotedArray)));
        return this;
    }

    public MessageDBGetter sortByIsVoted() {
        sortFields.put("isVoted", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByIsVoted(Sort sort) {
        sortFields.put("isVoted", sort);
        return this;
    }

    public MessageDBGetter isReportedEqualTo(boolean isReported) {
        commands.add(new EqualToCommand("isReported", new BooleanExecutor(isReported)));
        return this;
    }

    public MessageDBGetter isReportedNotEqualTo(boolean isReported) {
        commands.add(new NotEqualToCommand("isReported", new BooleanExecutor(isReported)));
        return this;
    }

    public MessageDBGetter isReportedIn(Boolean[] isReportedArray) {
        commands.add(new InCommand("isReported", new BooleanExecutor(isReportedArray)));
        return this;
    }

    public MessageDBGetter isReportedNotIn(Boolean[] isReportedArray) {
        commands.add(new NotInCommand("isReported", new BooleanExecutor(isReportedArray)));
        return this;
    }

    public MessageDBGetter sortByIsReported() {
        sortFields.put("isReported", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByIsReported(Sort sort) {
        sortFields.put("isReported", sort);
        return this;
    }

    /**
     * tempPath's methods match the other String fields.
     */
    public MessageDBGetter tempPathEqualTo(String tempPath) {
        commands.add(new EqualToCommand("tempPath", new StringExecutor(tempPath)));
        return this;
    }

    public MessageDBGetter tempPathNotEqualTo(String tempPath) {
        commands.add(new NotEqualToCommand("tempPath", new StringExecutor(tempPath)));
        return this;
    }

    public MessageDBGetter tempPathIn(String[] tempPathArray) {
        commands.add(new InCommand("tempPath", new StringExecutor(tempPathArray)));
        return this;
    }

    public MessageDBGetter tempPathNotIn(String[] tempPathArray) {
        commands.add(new NotInCommand("tempPath", new StringExecutor(tempPathArray)));
        return this;
    }

    public MessageDBGetter sortByTempPath() {
        sortFields.put("tempPath", Sort.ASCENDING);
        return this;
    }

    public MessageDBGetter sortByTempPath(Sort sort) {
        sortFields.put("tempPath", sort);
        return this;
    }

    /**
     * Hands the current command list to MessageDBSetter.with, so the setter starts from the
     * conditions chained here. sortFields is not passed along.
     */
    public MessageDBSetter edit() {
        return MessageDBSetter.with(commands);
    }

    /**
     * Starts from realm.where on every call, so one getter can build queries on different Realm
     * instances, e.g. its own for count() and the caller's for get(realm).
     */
    private RealmQuery<MessageDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<MessageDB> query = realm.where(MessageDB.class);

        // Runs the commands in insertion order, each changing the same query object. This is why
        // the order of chained calls, and where or() falls, matters.
        for (Command command : commands) {
            command.execute(query);
        }

        return query;
    }

    /**
     * Deletes every MessageDB the conditions match and reports through an AsyncSubject.
     * Subscribers get only its last value, and only once the subject completes.
     */
    public Observable<Boolean> delete() {
        // Created before the branch so both paths and every callback report through the one
        // subject the method returns.
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();

        // On the UI thread the deletion runs as an asynchronous Realm transaction. On other
        // threads RealmUtil runs it against the configuration from RealmLogger.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // A final copy of temp, needed because the anonymous callbacks can capture only
                // final locals. They close this instance once the transaction ends.
                final Realm instance = temp;
                // Returns at once, so delete() hands back the subject before the transaction has
                // run. Callers must subscribe rather than expect the work to be done on return.
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();

                        // Stored in the subject but not yet delivered: AsyncSubject emits it only
                        // when onCompleted runs in onSuccess.
                        asyncSubject.onNext(true);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // The Realm opened above is closed here or in onError, after the
                        // background transaction finishes, not when delete() returns.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        // On failure the subject ends with the error and the stored true is
                        // dropped, so subscribers see only onError.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                // Covers a throw while opening the Realm or starting the transaction. The error
                // goes to the subject, so the caller still gets a terminal event.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            // RealmUtil.executeTransaction is given a configuration rather than an instance, so
            // delete() opens and closes no Realm itself on this path.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();

                    // Both events fire in the transaction body, so a subscriber attaching after
                    // delete() returns still receives the stored true and then completion.
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }

        return asyncSubject;
    }

    /**
     * Opens its own Realm, counts the matches, and closes it in finally on every path. Any
     * exception yields 0, so a failed count and no matches look the same.
     */
    public Long count() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            return count(applyCommandsToRealmQuery(temp));
        } catch (Exception e) {
            return 0L;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    /**
     * Counts straight from the query and ignores sortFields, since order does not change a count.
     */
    private Long count(RealmQuery<MessageDB> query) {
        return query.count();
    }

    /**
     * Copies matches into a detached list before the Realm is closed, so the objects stay usable
     * after the call. Sorting applies because the private get uses findAllSorted when sortFields
     * is not empty.
     */
    @Deprecated
    public List<MessageDB> get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            RealmResults<MessageDB> realmResults = get(applyCommandsToRealmQuery(temp));
            // A new list on each call. The exception path also returns a new empty list, so both
            // paths yield a list.
            List<MessageDB> results = new java.util.ArrayList<>();

            // Skips copyFromRealm when nothing matched and returns the empty list as is.
            if (realmResults.size() > 0)
                results.addAll(temp.copyFromRealm(realmResults));

            return results;
        } catch (Exception e) {
            // Any failure, including one while opening the Realm, is swallowed and reported as no
            // matches.
            return new java.util.ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    /**
     * Returns results tied to the caller's Realm. The caller keeps ownership and must keep that
     * Realm open while reading them.
     */
    @Deprecated
    public RealmResults<MessageDB> get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    /**
     * Shared by delete, get and get(Realm). It picks sorted or unsorted retrieval by whether any
     * sortBy method was called.
     */
    @Deprecated
    private RealmResults<MessageDB> get(RealmQuery<MessageDB> query) {
        if (sortFields.size() > 0) {
            // Field names and directions are read from the same map into two arrays of equal
            // length. e.g. sortByCreated(Sort.DESCENDING) then sortByUid() gives two arrays of
            // length 2, in the map's iteration order.
            return query.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]),
                    sortFields.values().toArray(new Sort[sortFields.size()]));
        } else {
            return query.findAll();
        }
    }

    /**
     * Builds the query on the caller's Realm and also passes the stream through
     * RealmUtil.filterNotEmptyRealmResults(), dropping whatever that filter rejects. The Realm
     * must stay open while the caller is subscribed.
     */
    public Observable<RealmResults<MessageDB>> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());
    }

    /**
     * Chooses among four retrievals: sorted or not, and asynchronous on the UI thread or
     * synchronous elsewhere.
     */
    private Observable<RealmResults<MessageDB>> getAsync(RealmQuery<MessageDB> query) {
        if (sortFields.size() > 0) {
            if (Utilities.isUiThread()) {
                // findAllSortedAsync returns at once and loads later. asObservable emits as the
                // results load and change, and RealmUtil.filterValidRealmResults() screens each
                // emission.
                return query.findAllSortedAsync(
                        sortFields.keySet().toArray(new String[sortFields.size()]),
                        sortFields.values().toArray(new Sort[sortFields.size()]))
                        .asObservable()
                        .filter(RealmUtil.filterValidRealmResults());
            } else {
                // Off the UI thread the query runs right away, and Observable.just emits that one
                // result set with no later updates.
                return Observable.just(query.findAllSorted(
                        sortFields.keySet().toArray(new String[sortFields.size()]),
                        sortFields.values().toArray(new Sort[sortFields.size()])));
            }
        } else {
            // Same split without sorting: asynchronous and filtered on the UI thread.
            if (Utilities.isUiThread()) {
                return query.findAllAsync().asObservable().filter(RealmUtil.filterValidRealmResults());
            } else {
                // A synchronous findAll wrapped in one emission, as in the sorted branch.
                return Observable.just(query.findAll());
            }
        }
    }

}
