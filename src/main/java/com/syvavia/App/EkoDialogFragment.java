package com.syvavia.App;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs: a support-library DialogFragment, shown through the support fragment
 * manager. Subclasses build their own dialog or view.
 */
public class EkoDialogFragment extends DialogFragment {
}
