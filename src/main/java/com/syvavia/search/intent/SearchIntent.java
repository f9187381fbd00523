package com.syvavia.search.intent;

import android.content.Context;

import com.syvavia.eko.intent.EkoIntent;

/**
 * Base intent for the search screens.
 * <p>
 * Subclasses can add extra information that can be able to initialize the cursors and the ui.
 *
 */
public abstract class SearchIntent extends EkoIntent {

   /**
    * The target activity class goes straight to EkoIntent, so each subclass picks its screen.
    */
   public SearchIntent(Context context, Class<?> clazz) {
      super(context, clazz);
   }
}
