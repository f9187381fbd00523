/*
 * Holds the app's current call state and the four state objects it can switch between. Each state
 * keeps a back-reference to this holder and moves it by calling setState with one of the getters
 * here. Events are dispatched by calling methods on getState(), and the holder starts in the idle
 * state.
 */
package com.syvavia.voip_.state;

import timber.log.Timber;

public class Call {

    private CallState state;
    private static Call _instance;
    private String type = "direct";

    CallState idleState         = new IdleState(this);
    CallState incomingState     = new IncomingCallState(this);
    CallState outGoingState     = new OutGoingCallState(this);
    CallState connectedState    = new ConnectedState(this);

    public Call() {
        setState(idleState);
    }

    /**
     * Creates the shared instance lazily on first use. getInstance only reads the field and can
     * return null before this has run.
     */
    public static Call initialize() {
        if (_instance == null)
            _instance = new Call();
        return _instance;
    }

    public static Call getInstance() {
        if (null == _instance) {
            Timber.d("getInstance Call == null");
        }

        return _instance;
    }

    public void setState(CallState state) {
        this.state = state;
    }

    public CallState getState() {
        return state;
    }

    public Call setTypeCall(String type) {
        this.type = type;
        return this;
    }

    /**
     * Compared by identity, since the state classes shown do not override equals.
     */
    public boolean isIdleState() {
        return getState().equals(idleState);
    }

    public  boolean isOutgoingCall(){
        return getState().equals(outGoingState);
    }

    public boolean isConnectedCall() {
        return getState().equals(connectedState);
    }

    public String getTypeCall() {
        return type;
    }

    public CallState getIdleState() {
        return idleState;
    }

    public CallState getIncomingState() {
        return incomingState;
    }

    public CallState getOutGoingState() {
        return outGoingState;
    }

    public CallState getConnectedState() {
        return connectedState;
    }
}
