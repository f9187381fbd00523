/*
 * Starting point for every call: it moves the holder to the incoming, outgoing or connected state
 * and triggers the matching screen or server request. Outgoing calls are created on the server
 * with a create request and accepted calls with a join request. In both cases the state switches
 * before the reply arrives. Ended and rejected events only mark the stored call inactive.
 */
package com.syvavia.voip_.state;

import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.Models.VoipCall;
import com.syvavia.Stream.JSONStream;

import org.json.JSONObject;

import timber.log.Timber;

public class IdleState extends BaseCallState {

    private Call call;
    public IdleState(Call call) {
        this.call = call;
    }

    @Override
    public void incomingCall(String cid) {
        Timber.d("voip IdleState to incomingCall state with IncomingCallResult cid %s", cid);
        // The state changes before the screen is shown, so events arriving next go to the incoming
        // handler.
        call.setState(call.getIncomingState());

        Eko.get().showIncomingCallActivity(cid);
    }

    @Override
    public void outGoingCall(String gid, String mode) {
        // Switched first, so a repeated outgoing request goes to the outgoing state's log-only
        // handler. An error reply puts the state back to idle.
        call.setState(call.getOutGoingState());
        Timber.d("v1/voip.createstart");
        AppManager.getInstance().stream.
                rpcWithParametersAndStandardCallback("v1/voip.create",
                        new Object[]{gid, mode},
                        new JSONStream.StandardRpcCallback() {
                            @Override
                            public void error(String errorMessage) {
                                Timber.e("v1/voip.create: %s", errorMessage);
                                Eko.get().showDialogErrorFromVoiP(errorMessage);
                                call.setState(call.getIdleState());
                            }

                            @Override
                            public void result(Object result) {
                                Timber.d("v1/voip.create: %s", result);
                                // A reply that is not a JSONObject is only logged and the state
                                // stays outgoing. The screen gets the server-assigned "_id", not
                                // the gid passed in.
                                if(result instanceof JSONObject){
                                    JSONObject object = (JSONObject) result;
                                    VoipCall.createOrUpdateObjectFromJson(object);
                                    Eko.get().showCallingActivity(object.optString("_id"),mode);
                                }
                            }
                        });
    }

    @Override
    public void acceptCall(String cid, String mode) {
        call.setState(call.getConnectedState());
        AppManager.getInstance().stream.
                rpcWithParametersAndStandardCallback("v1/voip.join",
                        cid, new JSONStream.StandardRpcCallback() {
                    @Override
                    public void error(String errorMessage) {
                        Timber.e("v1/voip.join: %s", errorMessage);
                        rejectCall(cid);
                        Eko.get().showDialogErrorFromVoiP(errorMessage);
                    }

                    @Override
                    public void result(Object result) {
                        Timber.d("v1/voip.join: %s", result);

                        JSONObject obj = (JSONObject) result;

                        // isNull is true for a missing key as well as a JSON null, so the start
                        // time is stored only when a value is present. The "_id" from the reply
                        // selects the record.
                        if(!obj.isNull("startedAt")){
                            long startTime = obj.optLong("startedAt", 0);
                            VoipCall.setStartTime(obj.optString("_id"), startTime);
                        }
                        Eko.get().showCallingActivity(cid,mode);
                    }
                });
    }

    @Override
    public void callEnded(String cid) {
        Timber.d("callEnded cId %s ", cid);

        VoipCall.setActiveCall(cid, false);
    }

    @Override
    public void rejectedCall(String cid) {
        Timber.d("rejectedCall cId %s ", cid);

        VoipCall.setActiveCall(cid, false);
    }
}
