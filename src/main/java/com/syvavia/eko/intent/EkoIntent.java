/*
 * Base class for the app's explicit and action intents, with the shared prefixes that subclasses
 * add their own names to when building extra and action keys.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

public class EkoIntent extends Intent {
  public static final String EXTRA = "com.ekocustom.pim.intent.extra.";

  public static final String ACTION = "com.ekocustom.pim.intent.action.";

  /**
   * Protected, so only subclasses can build an action-based intent.
   */
  protected EkoIntent(String action) {
    super(action);
  }

  /**
   * Targets a specific activity class; subclasses pass their own screen here.
   */
  protected EkoIntent(Context context, Class<?> cls) {
    super(context, cls);
  }
}
