package com.syvavia.Thread;

import com.syvavia.thread_.activity.ThreadActivity;

/**
 * Opens the thread of a search hit or gallery image: the "com.syvavia.eko.THREAD_ID" extra names
 * the thread and the optional "com.syvavia.eko.MESSAGE_ID" the message it opens at. ThreadActivity
 * reads both extras, so the screen is the thread screen itself.
 */
public class SearchThreadResultActivity extends ThreadActivity {
}
