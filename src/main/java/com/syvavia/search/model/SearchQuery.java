package com.syvavia.search.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "search" part of a search response: the query text and skip the server
 * answered, so a page can be matched to its request.
 */
public class SearchQuery {

   @SerializedName("text") String text;
   @SerializedName("skip") int skip;

   public String getText() {
      return text;
   }

   public int getSkip() {
      return skip;
   }
}
