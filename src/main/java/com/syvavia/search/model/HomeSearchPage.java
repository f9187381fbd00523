package com.syvavia.search.model;

import android.support.annotation.StringRes;

import com.syvavia.eko.R;

/**
 * Each one of the different messages views of search
 */
public enum HomeSearchPage {
   CHATS(R.string.general_chats),
   MESSAGES(R.string.general_messages);

   /**
    * Holds a string resource id for the page title, not literal text.
    */
   @StringRes final int title;

   HomeSearchPage(@StringRes int titleTextResId) {
      this.title = titleTextResId;
   }

   @StringRes
   public int getTitle() {
      return title;
   }
}
