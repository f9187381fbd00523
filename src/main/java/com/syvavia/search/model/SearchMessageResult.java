package com.syvavia.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a chat or message search response.
 */
public class SearchMessageResult {

   @SerializedName("search") SearchQuery search;
   @SerializedName("totalMatching") int totalMatching;
   /**
    * This is null when the response omits "data".
    */
   @SerializedName("data") List<SearchMessageData> data;

   public SearchQuery getSearch() {
      return search;
   }

   public int getTotalMatching() {
      return totalMatching;
   }

   public List<SearchMessageData> getData() {
      return data;
   }
}
