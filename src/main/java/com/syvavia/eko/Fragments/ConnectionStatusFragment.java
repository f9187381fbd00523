/*
 * Shows a status line while the connection state is Connecting, then briefly shows a connected
 * message before hiding it. The fragment listens for state events only between onResume and
 * onPause. On resume it reads the current state from AppManager, so a change missed while paused
 * is still shown. The showingDisconnected flag links the calls: showConnecting sets it,
 * showConnected clears it, and the delayed clear hides the view only if the flag is still false.
 */
package com.syvavia.eko.Fragments;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.EventBus.ConnectionStateEventBus;
import com.syvavia.eko.R;

public class ConnectionStatusFragment extends Fragment {
	public static final int SHOW_CONNECTED_DURATION = 1000;

	private static final String TAG = "CONNECTION_FRAGMENT";

	private TextView mStatusTextView;

	private volatile boolean showingDisconnected;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.connection_status, container, false);
		mStatusTextView = (TextView)rootView.findViewById(R.id.status);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		ConnectionStateEventBus.getInstance().register(this);

		invalidate(AppManager.getInstance().getConnectionState());
	}

	@Override
	public void onPause() {
		ConnectionStateEventBus.getInstance().unregister(this);
		super.onPause();
	}

	private void invalidate(final ConnectionState state) {
		if (state == ConnectionState.Connecting) {
			showConnecting();
		} else {
			// Every state other than Connecting is treated as connected.
			showConnected();
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(final ConnectionState state) {
		invalidate(state);
	}

	private void clear() {
		if (!showingDisconnected) {
			mStatusTextView.setVisibility(View.GONE);
		}
	}

    private void updateStatus(@StringRes int textResId, int visibility, boolean showDisconnect) {
        mStatusTextView.setText(textResId);
        mStatusTextView.setVisibility(visibility);
        showingDisconnected = showDisconnect;
    }
    public void showConnecting() {
        updateStatus(R.string.general_establishing_secure_connection, View.VISIBLE, true);
    }

    public void showConnected() {
        if (getActivity() != null) {
            // Example: Connecting sets the flag. A later Connected shows the connected text for
            // 1000 ms, then clear() hides it unless a Connecting event set the flag again in
            // between. With the flag already false, nothing changes.
            if (showingDisconnected) {
                updateStatus(R.string.general_connected_status, View.VISIBLE, false);
                mStatusTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clear();
                    }
                }, SHOW_CONNECTED_DURATION);
            }
        }
    }
}
