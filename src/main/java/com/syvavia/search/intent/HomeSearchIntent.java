package com.syvavia.search.intent;

import android.content.Context;

import com.syvavia.search.view.HomeSearchActivity;

/**
 * Opens the home search (chats and messages).
 */
public class HomeSearchIntent extends SearchIntent {

   public HomeSearchIntent(Context context) {
      super(context, HomeSearchActivity.class);
   }
}
