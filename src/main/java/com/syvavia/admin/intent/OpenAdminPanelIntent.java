/*
 * Reuses the setup of OpenSecureWebView but retargets the intent at AdminPanelActivity, so the
 * admin page opens in the token-fetching web view.
 */
package com.syvavia.admin.intent;

import android.content.Context;

import com.syvavia.admin.AdminPanelActivity;
import com.syvavia.common.intent.OpenSecureWebView;

public class OpenAdminPanelIntent extends OpenSecureWebView {
    public OpenAdminPanelIntent(Context context) {
        super(context);
        setClass(context, AdminPanelActivity.class);
    }
}
