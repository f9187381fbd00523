/*
 * List screen of the user's devices, filled first from the local Realm store and then from the
 * server when connected. On resume it registers for connection-state events, loads the stored
 * devices, and requests the device list if the current state is Connected; later Connected events
 * repeat that request. A server reply is written to Realm in one transaction that adds or updates
 * each returned device and deletes stored devices absent from the reply, then replaces the shown
 * list. Removing a device asks for confirmation, sends the removal request and drops the device
 * from the shown list without waiting for the reply.
 */
package com.syvavia.security.fragment;

import android.support.v4.app.FragmentManager;

import com.syvavia.App.AppManager;
import com.syvavia.App.EkoListFragment;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.EventBus.ConnectionStateEventBus;
import com.syvavia.Models.Device;
import com.syvavia.Models.DeviceDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.security.adapter.DeviceAdapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceListFragment extends EkoListFragment implements DeviceAdapter.OnRemoveListener {

    /**
     * RPC method names sent over the app's JSON stream.
     */
    private static final String RPC_USER_GET_DEVICES = "user.getDevices";
    private static final String RPC_USER_REMOVE_DEVICE = "user.removeDevice";
    private List<DeviceDB> mDevices;
    private DeviceAdapter mAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and unregistered in onPause, so connection events stop
        // reaching a paused fragment.
        ConnectionStateEventBus.getInstance().register(this);
        loadUserDevicesLocally();
        loadUserDevicesRemotely(AppManager.getInstance().getConnectionState());
    }

    @Override
    public void onPause() {
        super.onPause();
        ConnectionStateEventBus.getInstance().unregister(this);
    }

    @Override
    public void onRemove(final DeviceDB deviceDB) {
        ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.ConfirmDialogCallback() {
            @Override
            public void run() {
                // When the dialog is not confirmed, the only effect is resetting the remove
                // button.
                if (doConfirm) {
                    removeDevice(deviceDB);
                    // The shown list changes at once, before the server answers the removal
                    // request.
                    mDevices.remove(deviceDB);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clearActiveButton();
                }
            }
        }).show(getFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    /**
     * Runs on the main thread for each connection event; only the Connected state triggers a
     * reload.
     */
    public void onEventMainThread(ConnectionState state) {
        loadUserDevicesRemotely(state);
    }

    /**
     * The first call hands the given list itself to the adapter as mDevices; later calls clear and
     * refill that same list, because the adapter keeps that reference.
     */
    private void setupOrUpdateAdapter(List<DeviceDB> devices) {
        // Once an adapter exists, any list, even an empty one, replaces the displayed devices.
        if (mAdapter != null) {
            // Notify dataset changed
            mDevices.clear();
            mDevices.addAll(devices);
            mAdapter.notifyDataSetChanged();
        } else if (mAdapter == null) {
            // Create adapter
            mDevices = devices;
            mAdapter = new DeviceAdapter(getActivity(), R.layout.user_device, mDevices, this);
            setListAdapter(mAdapter);
        }
    }

    private void loadUserDevicesLocally() {
        setupOrUpdateAdapter(Device.getAll(getRealm()));
    }

    private void loadUserDevicesRemotely(ConnectionState state) {
        // Any state other than Connected skips the request entirely.
        if(ConnectionState.Connected.equals(state)) {
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_USER_GET_DEVICES, null, new JSONStream.StandardRpcCallback() {

                @Override
                public void result(Object result) {
                    if (result instanceof JSONArray) {
                        JSONArray array = (JSONArray) result;
                        final Realm realm = getRealm();
                        realm.beginTransaction();
                        try {
                            // Starts from every stored device and strikes off each one the server
                            // returns, and whatever remains is deleted; for example, stored A, B
                            // and C with a reply of A and C leaves B to delete.
                            List<DeviceDB> allDevices = Device.getAll(realm);
                            List<DeviceDB> devices = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.optJSONObject(i);
                                // Array entries that are not JSON objects are skipped.
                                if (json != null) {
                                    // The strike-off below needs the returned record to match an
                                    // entry of allDevices under DeviceDB's equality.
                                    DeviceDB deviceDB = Device.createOrUpdate(getRealm(), json);
                                    devices.add(deviceDB);
                                    // Filter
                                    allDevices.remove(deviceDB);
                                }
                            }
                            // Delete not found
                            Device.deleteAll(allDevices);
                            // Now load
                            realm.commitTransaction();
                            // Shows exactly the devices from the reply, after the commit.
                            setupOrUpdateAdapter(devices);
                        } catch (Exception e) {
                            // Cancels only if the transaction is still open, since the exception
                            // may come after the commit, from setupOrUpdateAdapter.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            // Goes through the same error path, so a dialog appears only when the
                            // fragment is resumed and still connected.
                            error(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void error(String errorMessage) {
                    ConnectionState currentState = AppManager.getInstance().getConnectionState();
                    // Shows errors only while the fragment is resumed and the connection is still
                    // up, so no dialog appears for a screen that is gone or after the link
                    // dropped.
                    if (isResumed() && ConnectionState.Connected.equals(currentState)) {
                        FragmentManager fm = getFragmentManager();
                        Dialogs.show(fm, ErrorDialogFragment.newInstance(errorMessage), "com.syvavia.eko.ERROR_DIALOG");
                    }
                }
            });
        }
    }

    private void removeDevice(DeviceDB deviceDB) {
        // Sends the device id as the parameter; only errors are handled, by showing a dialog.
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_USER_REMOVE_DEVICE, deviceDB.get_id(), new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                Dialogs.show(getFragmentManager(), ErrorDialogFragment.newInstance(errorMessage), "com.syvavia.eko.ERROR_DIALOG");
            }
        });
    }

}
