/*
 * Handles a call placed by this user while it waits to be answered. A connected event moves it to
 * the connected state. Leaving returns it to idle and tells the server. Ended or rejected events
 * only mark the stored call inactive without changing state.
 */
package com.syvavia.voip_.state;

import com.syvavia.App.AppManager;
import com.syvavia.Models.VoipCall;
import com.syvavia.Stream.JSONStream;

import timber.log.Timber;

public class OutGoingCallState extends BaseCallState {

    private Call call;
    public OutGoingCallState(Call call) {
        this.call = call;
    }

    @Override
    public void rejectedCall(String cid) {
        VoipCall.setActiveCall(cid, false);
    }

    @Override
    public void connected() {
        call.setState(call.getConnectedState());
    }

    @Override
    public void callEnded(String cid) {
        VoipCall.setActiveCall(cid, false);
    }

    @Override
    public void leaveCall(String cid) {
        VoipCall.setActiveCall(cid, false);
        // Idle is set at once and again in both callbacks, so the state ends idle whatever the
        // server answers.
        call.setState(call.getIdleState());
        AppManager.getInstance().stream.
                rpcWithParametersAndStandardCallback("v1/voip.leave",
                        null, new JSONStream.StandardRpcCallback() {
                    @Override
                    public void error(String errorMessage) {
                        Timber.e("v1/voip.leave: %s", errorMessage);
                        call.setState(call.getIdleState());
                    }

                    @Override
                    public void result(Object result) {
                        Timber.d("v1/voip.leave: %s", result);
                        call.setState(call.getIdleState());
                    }
                });
    }
}
