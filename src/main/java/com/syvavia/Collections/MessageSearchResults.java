/*
 * Searches messages, threads and, when no group is given, group names, and serves repeat queries
 * from a small cache. performSearch first checks an LruCache keyed by scope and term. On a miss it
 * runs the local Realm search and reports it, then asks the server through the "search.messages"
 * RPC. It writes the returned records into Realm and runs the local search again, so the second
 * report includes them. updateSearchResults builds, sorts and caches each result list, and
 * handleSearchResults persists server entries. The Realm opened in the constructor serves the
 * local queries until cleanUp closes it.
 */
package com.syvavia.Collections;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Stream.JSONStream;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// Contract between front end message list and back end model
public class MessageSearchResults {
  /**
   * One row of results. A group-only match has just group. A message match has message, thread,
   * group and the nearest messages on either side. A thread-name match has thread, group and the
   * thread's newest message, if any.
   */
  public static class SearchResult {
    public GroupDB group;
    public ThreadDB thread;
    public MessageDB message;
    public MessageDB messageBefore;
    public MessageDB messageAfter;
  }

  public abstract static class SearchResultCallback {
    /**
     * Every call here passes an empty message and done set to true. On a cache miss it is called
     * up to twice per search: once for the local results and once after the server reply.
     */
    public abstract void progress(String message, ArrayList<SearchResult> results, boolean done);
  }

  private static final String TAG = "MESSAGE_SEARCH_RESULT";
  private static final int LOCAL_RECORDS_SEARCH_LIMIT = 5;
  private Realm realm;
  /**
   * Volatile so the write from cleanUp is seen by the RPC result handler, which then stops without
   * writing or reporting.
   */
  private volatile boolean cleanedUp;
  private String searchTerm;
  private Group group;
  /**
   * Key of the most recent performSearch. The RPC handler compares it with the key captured at
   * request time to drop replies that a newer search has replaced, and updateSearchResults stores
   * under it.
   */
  private String memoizeKey;
  /**
   * Holds up to LOCAL_RECORDS_SEARCH_LIMIT (5) result lists, evicting the least recently used
   * first.
   */
  LruCache<String, ArrayList<SearchResult>> memoizedResults;

  /**
   * Marks the instance cleaned up, empties the cache and closes the constructor's Realm; replies
   * still in flight are then ignored by the cleanedUp check.
   */
  public void cleanUp() {
    cleanedUp = true;
    clearResultCache();
    RealmLogger.closeRealm(realm);
  }

  public void clearResultCache() {
    memoizedResults.evictAll();
  }

  /**
   * Returns 1 when lhs has a message and rhs has none or an older one, -1 for the reverse, and 0
   * when neither has a message or both were created at the same time.
   */
  final Comparator<SearchResult> searchResultComparator = new Comparator<SearchResult>() {
    // Sorting with it puts group-only and messageless results first, then messages from oldest to
    // newest; for example, results created at 300, 100 and none sort as none, 100, 300.
    public int compare(SearchResult lhs, SearchResult rhs) {
      if (lhs.message == null) return rhs.message == null ? 0 : -1;
      if (rhs.message == null) return 1;
      return (lhs.message.getCreated() > rhs.message.getCreated())
          ? 1
          : ((lhs.message.getCreated() < rhs.message.getCreated()) ? -1 : 0);
    }
  };

  public MessageSearchResults() {
    realm = RealmLogger.getRealmInstance();
    memoizedResults = new LruCache<>(LOCAL_RECORDS_SEARCH_LIMIT);
  }

  public void performSearch(
      final String passedSearchTerm,
      Group group,
      final SearchResultCallback passedCallback
  ) {
    this.searchTerm = passedSearchTerm;
    this.group = group;
    if (group != null) {
      // For example, group "g1" with term "cat" gives "group:g1:cat", and a search without a group
      // gives "all:cat"; the distinct prefixes keep the two scopes from sharing an entry.
      this.memoizeKey = "group:" + group.db.get_id() + ":" + passedSearchTerm;
    } else {
      this.memoizeKey = "all:" + passedSearchTerm;
    }

    ArrayList<SearchResult> memoizedResult = memoizedResults.get(memoizeKey);
    // A cache hit returns without asking the server. A repeated term can therefore show local-only
    // results if the earlier reply had not yet arrived.
    if (memoizedResult != null) {
      passedCallback.progress("", memoizedResult, true);
      return;
    }

    // An empty or null term produces no callback unless a cached entry matched.
    if (!TextUtils.isEmpty(passedSearchTerm)) {
      ArrayList<SearchResult> searchResultsToReturn = updateSearchResults(passedSearchTerm);
      // Don't return search result if user has changed the search term
      if (searchTerm.equals(passedSearchTerm)) {
        passedCallback.progress("", searchResultsToReturn, true);
      }

      // Captured so the reply can tell whether a newer search has replaced this one.
      final String requestKey = this.memoizeKey;
      AppManager.getInstance().stream
        .rpcWithParametersAndStandardCallback("search.messages", new Object[] {
          passedSearchTerm, group == null? null : group.db.get_id()
        }, new JSONStream.StandardRpcCallback() {
          public void error(String error) {
            Log.e("MessageSearchResults", "Error while searching");
          }

          public void result(Object resultObj) {
            if (cleanedUp) return;
            if (!(resultObj instanceof JSONArray)) {
              Log.e("MessageSearchResults", "Error with type of Results: " + resultObj.getClass().toString());
              return;
            }

            final JSONArray resultArray = (JSONArray) resultObj;
            Timber.d("search resultArray %s", resultArray);
            // A separate Realm instance is opened for writing the reply and is closed at the end.
            Realm realm = RealmLogger.getRealmInstance();
            handleSearchResults(realm, resultArray);
            if (requestKey.equals(memoizeKey)) { // Don't return search result if user has changed the search term or group
              // The local search is rerun rather than using the list from handleSearchResults, so
              // server records are merged with local matches, deduplicated and sorted together.
              ArrayList<SearchResult> searchResultsToReturn = updateSearchResults(passedSearchTerm);
              passedCallback.progress("", searchResultsToReturn, true);
            }
            RealmLogger.closeRealm(realm);
          }
        });
    }
  }

  /**
   * Reads the group and memoizeKey fields set by performSearch, so it must run after them. The
   * trimmed term is matched as a case-insensitive substring.
   */
  ArrayList<SearchResult> updateSearchResults(String passedSearchTerm) {
    Timber.d("updateSearchResults %s", passedSearchTerm);
    if (!TextUtils.isEmpty(passedSearchTerm)) {
      passedSearchTerm = passedSearchTerm.trim();
    }
    // Get search results from local Realm
    final HashSet<String> messagesDisplayed= new HashSet<String>();
    ArrayList<SearchResult> searchResultsToReturn = new ArrayList<SearchResult>();

    RealmResults<MessageDB> messageSearchResults;
    if (group != null) {
      // Search in group
      messageSearchResults = realm.where(MessageDB.class)
          .equalTo("deleted", false)
          .equalTo("gid", group.db.get_id())
          .equalTo("type", "text")
          .contains("data", passedSearchTerm, Case.INSENSITIVE)
          .findAllSorted("created", Sort.DESCENDING);
      Timber.d("updateSearchResults messageSearchResults %s", messageSearchResults);

    } else {
      // Search on all messages
      RealmResults<GroupDB> groupSearchResults = realm.where(GroupDB.class)
          .contains("name", passedSearchTerm, Case.INSENSITIVE)
          .findAllSorted("lastActivity", Sort.DESCENDING);
      // Group-name matches are added only in the all-groups scope, with no cap.
      for (GroupDB groupDB : groupSearchResults) {
        SearchResult result = new SearchResult();
        result.group = groupDB;
        searchResultsToReturn.add(result);
      }

      messageSearchResults = realm.where(MessageDB.class)
          .equalTo("deleted", false)
          .equalTo("type", "text")
          .contains("data", passedSearchTerm, Case.INSENSITIVE)
          .findAllSorted("created", Sort.DESCENDING);
    }

    // Loop through search results
    for (int i = 0; i < messageSearchResults.size() && i < 30; i++) {
      // At most the 30 newest matches are examined. A message is dropped when its thread is
      // deleted or missing, or when that thread's group is absent.
      MessageDB messageDB = messageSearchResults.get(i);

      ThreadDB threadDB = realm.where(ThreadDB.class)
          .equalTo("_id", messageDB.getTid())
          .equalTo("isDeleted", false)
          .findFirst();
      GroupDB groupDB = null;
      if (threadDB != null) {
        groupDB = realm.where(GroupDB.class)
            .equalTo("_id", threadDB.getGid())
            .findFirst();
      }
      if (groupDB != null) {
        SearchResult searchResult = new SearchResult();
        searchResult.message = messageDB;
        searchResult.thread = threadDB;
        searchResult.group = groupDB;

        // For example, in a thread with messages created at 50, 90, 120 and 200, a match at 100
        // gets messageBefore 90 (the newest earlier message) and messageAfter 120.
        RealmResults<MessageDB> messagesBefore = realm.where(MessageDB.class)
            .equalTo("tid", messageDB.getTid())
            .lessThan("created", messageDB.getCreated())
            .findAllSorted("created", Sort.DESCENDING);
        if (messagesBefore.size() > 0) {
          searchResult.messageBefore = messagesBefore.first();
        }

        // Sorted ascending, so first() is the next later message in the thread.
        RealmResults<MessageDB> messagesAfter = realm.where(MessageDB.class)
            .equalTo("tid", messageDB.getTid())
            .greaterThan("created", messageDB.getCreated())
            .findAllSorted("created", Sort.ASCENDING);
        if (messagesAfter.size() > 0) {
          searchResult.messageAfter = messagesAfter.first();
        }
        // Skips a message id that was already added.
        if (!messagesDisplayed.contains(searchResult.message.get_id())) {
          messagesDisplayed.add(searchResult.message.get_id());
          searchResultsToReturn.add(searchResult);
        }
      }
    }

    RealmResults<ThreadDB> threadSearchResults;
    if (group != null) {
      // Search in group
      threadSearchResults = realm.where(ThreadDB.class)
          .equalTo("gid", group.db.get_id())
          .equalTo("isDeleted", false)
          .contains("name", passedSearchTerm, Case.INSENSITIVE)
          .findAllSorted("lastActivity", Sort.DESCENDING);
    } else {
      // Search on all threads
      threadSearchResults = realm.where(ThreadDB.class)
          .equalTo("isDeleted", false)
          .contains("name", passedSearchTerm, Case.INSENSITIVE)
          .findAllSorted("lastActivity", Sort.DESCENDING);
    }

    // Loop through search results
    for (int i = 0; i < threadSearchResults.size() && i < 30; i++) {
      // Takes up to the 30 most recently active matching threads and attaches each thread's newest
      // message.
      ThreadDB threadDB = threadSearchResults.get(i);
      GroupDB groupDB = null;
      if (threadDB != null) {
        groupDB = realm.where(GroupDB.class)
            .equalTo("_id", threadDB.getGid())
            .findFirst();
      }
      if (groupDB != null) {
        SearchResult searchResult = new SearchResult();
        searchResult.thread = threadDB;
        searchResult.group = groupDB;

        RealmResults<MessageDB> threadMessages = realm.where(MessageDB.class)
            .equalTo("tid", threadDB.get_id())
            .findAllSorted("created", Sort.DESCENDING);
        if (threadMessages.size() > 0) {
          searchResult.message = threadMessages.first();
        }

        if (searchResult.message != null) {

          RealmResults<MessageDB> messagesBefore = realm.where(MessageDB.class)
              .equalTo("tid", threadDB.get_id())
              .lessThan("created", searchResult.message.getCreated())
              .findAllSorted("created", Sort.DESCENDING);

          // A thread whose newest message is already listed as a message match is not added again.
          // A thread with no messages skips this check and is always added.
          if (!messagesDisplayed.contains(searchResult.message.get_id())) {
            messagesDisplayed.add(searchResult.message.get_id());
            searchResultsToReturn.add(searchResult);
          }
        } else {
          searchResultsToReturn.add(searchResult);
        }
      }
    }
    // The same list object is both cached under the current memoizeKey and returned.
    Collections.sort(searchResultsToReturn, searchResultComparator);
    memoizedResults.put(memoizeKey, searchResultsToReturn);
    return searchResultsToReturn;
  }

  /**
   * Writes every object entry of the reply in one transaction, keeping only the first of
   * messagesBefore and messagesAfter. Non-object entries are skipped, and an empty array opens no
   * transaction.
   */
  private List<SearchResult> handleSearchResults(Realm realm, JSONArray results) {
    List<SearchResult> ret = new ArrayList<>();
    if (results.length() > 0) {
      realm.beginTransaction();
      for (int i = 0; i < results.length(); i++) {
        JSONObject req = results.optJSONObject(i);
        if (req != null) {
          SearchResult result = new SearchResult();
          result.message = Message.createOrUpdate(realm, req.optJSONObject("message")).db;
          result.thread = com.syvavia.Models.Thread.createOrUpdate(realm, req.optJSONObject("thread")).db;
          result.group = Group.createOrUpdate(realm, req.optJSONObject("group")).db;

          JSONArray messagesBefore = req.optJSONArray("messagesBefore");
          if (messagesBefore != null && messagesBefore.length() > 0) {
            result.messageBefore = Message.createOrUpdate(realm, messagesBefore.optJSONObject(0)).db;
          }
          JSONArray messagesAfter = req.optJSONArray("messagesAfter");
          if (messagesAfter != null && messagesAfter.length() > 0) {
            result.messageAfter = Message.createOrUpdate(realm, messagesAfter.optJSONObject(0)).db;
          }
          ret.add(result);
        }
      }
      realm.commitTransaction();
    }
    return ret;
  }
}
