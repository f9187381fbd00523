/*
 * Handles events while a call is in progress. Ending or being rejected only marks the stored call
 * inactive and leaves the state as it is. Leaving or rejecting also sends the server a leave
 * request and returns the holder to idle.
 */
package com.syvavia.voip_.state;

import com.syvavia.App.AppManager;
import com.syvavia.Models.VoipCall;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.BaseObserver;

import timber.log.Timber;

public class ConnectedState extends BaseCallState {

    private Call call;
    public ConnectedState(Call call) {
        this.call = call;
    }

    @Override
    public void callEnded(String cid) {
        VoipCall.setActiveCall(cid, false);
    }

    @Override
    public void leaveCall(String cid) {
        VoipCall.setActiveCall(cid, false);
        // Idle is set before the request is sent, so the server's answer does not affect the
        // state, and failures are only logged.
        call.setState(call.getIdleState());

        // The leave request is sent with null parameters.
        AppManager.getInstance().stream.
                rpcWithParametersAndStandardCallback("v1/voip.leave",
                        null, new JSONStream.StandardRpcCallback() {
                    @Override
                    public void error(String errorMessage) {
                        Timber.e("v1/voip.leave: %s", errorMessage);
                    }

                    @Override
                    public void result(Object result) {
                        Timber.d("v1/voip.leave: %s", result);
                    }
                });
    }

    @Override
    public void rejectCall(String cid) {
        Timber.d("rejectCall cId %s ", cid);
        // The state goes back to idle only once the rejection completes. The leave request below
        // is sent at once without waiting for it.
        VoipCall.setRejectCall(cid)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onCompleted() {
                        call.setState(call.getIdleState());
                    }
                });

        AppManager.getInstance().stream.
                rpcWithParametersAndStandardCallback("v1/voip.leave",
                        null, new JSONStream.StandardRpcCallback() {
                    @Override
                    public void error(String errorMessage) {
                        Timber.e("v1/voip.leave: %s", errorMessage);
                    }

                    @Override
                    public void result(Object result) {
                        Timber.d("v1/voip.leave: %s", result);
                    }
                });
    }

    @Override
    public void rejectedCall(String cid) {
        VoipCall.setActiveCall(cid, false);
    }
}
