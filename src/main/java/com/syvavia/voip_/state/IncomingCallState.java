/*
 * Handles the ringing phase of a call received from another user. Accepting moves to connected and
 * sends a join request. Rejecting records the rejection and returns to idle once that completes.
 * Ended or rejected events only mark the stored call inactive.
 */
package com.syvavia.voip_.state;

import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.Models.VoipCall;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.BaseObserver;

import org.json.JSONObject;

import timber.log.Timber;

public class IncomingCallState extends BaseCallState {
    private Call call;

    public IncomingCallState(Call call) {
        this.call = call;
    }

    @Override
    public void acceptCall(String cid, String mode) {
        // Connected is set before the reply arrives, so the error path uses rejectCall, which
        // returns the state to idle once the rejection completes.
        call.setState(call.getConnectedState());

        AppManager.getInstance().stream.
                rpcWithParametersAndStandardCallback("v1/voip.join",
                        cid, new JSONStream.StandardRpcCallback() {
                    @Override
                    public void error(String errorMessage) {
                        Timber.e("v1/voip.join: %s", errorMessage);
                        rejectCall(cid);
                        Eko.get().showDialogErrorFromVoiP(errorMessage);
                        Eko.get().closeIncomingCallActivity();
                    }

                    @Override
                    public void result(Object result) {
                        Timber.d("v1/voip.join: %s", result);

                        JSONObject obj = (JSONObject) result;
                        // The join reply is stored before the calling screen opens.
                        VoipCall.createOrUpdateObjectFromJson(obj);
                        Eko.get().showCallingActivity(cid, mode);
                    }
                });
    }


    @Override
    public void rejectCall(String cid) {
        Timber.d("rejectCall cId %s ", cid);

        // Until this completes the state stays incoming, and onCompleted is the only callback here
        // that moves it to idle.
        VoipCall.setRejectCall(cid)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onCompleted() {
                        call.setState(call.getIdleState());
                    }
                });
    }

    @Override
    public void rejectedCall(String cid) {
        Timber.d("rejectedCall cId %s ", cid);

        VoipCall.setActiveCall(cid, false);
    }

    @Override
    public void callEnded(String cid) {
        Timber.d("callEnded cId %s ", cid);

        VoipCall.setActiveCall(cid, false);
    }
}
