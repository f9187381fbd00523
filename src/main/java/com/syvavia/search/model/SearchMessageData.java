/*
 * Holds one message search hit as Gson reads it from JSON: each field takes the key named in its
 * @SerializedName, and there are only getters, so values are set by deserialization alone. A key
 * missing from the response leaves its String field null and messageLastActivity at zero. The
 * renderers in this package read the hit, parse groupType through GroupType.fromApiString and read
 * resultType through ChatSearchRenderer's ResultType.fromApi, which maps null or unknown values to
 * GROUP.
 */
package com.syvavia.search.model;

import com.google.gson.annotations.SerializedName;

/**
 * Basic information about search message.
 * This represents the search results that the user get when querying using search.
 *
 */
public class SearchMessageData {

   @SerializedName("thread_id") String threadId;
   @SerializedName("thread_name") String threadName;
   @SerializedName("group_id") String groupId;
   @SerializedName("group_type") String groupType;
   @SerializedName("group_name") String groupName;
   @SerializedName("group_picture") String groupPicture;
   @SerializedName("message_id") String messageId;
   @SerializedName("message_data") String messageData;
   @SerializedName("message_author") String messageAuthor;
   /**
    * Passed unchanged to DateFormatter.HomeViewDateFormat for the time label.
    */
   @SerializedName("message_lastActivity") long messageLastActivity;
   @SerializedName("message_threadSegment") String messageThreadSegment;
   /**
    * Selects which name view ChatSearchRenderer highlights and whether a click opens the workspace
    * or the thread.
    */
   @SerializedName("resultType") String resultType;

   public String getMessageId() {
      return messageId;
   }

   public String getMessageData() {
      return messageData;
   }

   public String getMessageAuthor() {
      return messageAuthor;
   }

   public String getMessageThreadSegment() {
      return messageThreadSegment;
   }

   public long getMessageLastActivity() {
      return messageLastActivity;
   }

   public String getThreadId() {
      return threadId;
   }

   public String getThreadName() {
      return threadName;
   }

   public String getGroupId() {
      return groupId;
   }

   public String getGroupType() {
      return groupType;
   }

   public String getGroupName() {
      return groupName;
   }

   public String getGroupPicture() {
      return groupPicture;
   }

   public String getResultType() {
      return resultType;
   }
}
