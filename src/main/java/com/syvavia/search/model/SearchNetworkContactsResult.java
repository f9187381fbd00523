/*
 * Gson maps the search, totalMatching and data JSON keys onto these fields; the getters only read
 * them, and a missing key leaves null or zero.
 */
package com.syvavia.search.model;

import com.syvavia.contacts.model.ContactDB;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchNetworkContactsResult {

   @SerializedName("search") SearchQuery search;
   @SerializedName("totalMatching") int totalMatching;
   @SerializedName("data") List<ContactDB> data;

   public SearchQuery getSearch() {
      return search;
   }

   public int getTotalMatching() {
      return totalMatching;
   }

   public List<ContactDB> getData() {
      return data;
   }
}
