package com.syvavia.search.intent;

import android.content.Context;

import com.syvavia.search.view.ContactSearchActivity;

/**
 * Opens the search over the network's contacts.
 */
public class ContactSearchIntent extends SearchIntent {

   public ContactSearchIntent(Context context) {
      super(context, ContactSearchActivity.class);
   }
}
