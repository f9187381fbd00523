package com.syvavia.PublicGroups;

import com.syvavia.App.AppManager;
import com.syvavia.eko.Utils.CallbackWithError;

public class NetworkAdminController {
    public static void sendAnnouncement(String networkId, String announcement, CallbackWithError callbackWithError) {
        AppManager.getInstance();
    }
}
