/*
 * Default handler for every call event. Each method logs an error carrying a VoiPException, so an
 * event the current state does not override is reported instead of acted on.
 */
package com.syvavia.voip_.state;

import com.syvavia.voip.VoiPException;

import timber.log.Timber;

public class BaseCallState implements CallState {

    /**
     * The message uses the concrete subclass name, so an unhandled connected() while idle logs
     * "IdleState.connected()". The exception supplies a stack trace to the log.
     */
    private void log(String method) {
        String str = getClass().getSimpleName() + "." + method + "()";
        Timber.e(new VoiPException(str), str);
    }

    @Override
    public void idle() {
        log("idle");
    }

    @Override
    public void incomingCall(String cid) {
        log("incomingCall");
    }

    @Override
    public void outGoingCall(String cid, String mode) {
        log("outGoingCall");
    }

    @Override
    public void acceptCall(String cId, String mode) {
        Timber.e("acceptCall: cId: %s, mode: %s", cId, mode);
        log("acceptCall");
    }

    @Override
    public void rejectedCall(String cId) {
        Timber.e("rejectedCall: cId: %s", cId);
        log("rejectedCall");
    }

    @Override
    public void rejectCall(String cId) {
        Timber.e("rejectCall: params: %s", cId);
        log("rejectCall");
    }

    @Override
    public void connected() {
        log("connected");
    }

    @Override
    public void callEnded(String cid) {
        log("callEnded");
    }

    @Override
    public void leaveCall(String cid) {
        log("leaveCall");
    }
}
