/*
 * Events in a call's lifecycle, sent to whichever state is current. Each implementation decides
 * which events change the state.
 */
package com.syvavia.voip_.state;

public interface CallState {
    void idle();

    void incomingCall(String cid);

    void outGoingCall(String cid, String mode);

    void acceptCall(String cId, String mode);

    void rejectedCall(String cId);

    void rejectCall(String cId);

    void connected();

    void callEnded(String cid);

    void leaveCall(String cid);
}
