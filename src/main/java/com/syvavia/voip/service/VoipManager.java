/*
 * Binds RoboSpice request execution to VoipService, where the VoIP call requests run.
 */
package com.syvavia.voip.service;

import com.octo.android.robospice.SpiceManager;

public class VoipManager extends SpiceManager {
    public VoipManager() {
        super(VoipService.class);
    }
}
