package com.syvavia.eko.Utils;

import android.support.annotation.DrawableRes;

import com.syvavia.App.Eko;

public class Res {

    /**
     * Resource uri of the form android.resource://package/id, which Glide can load. 0 gives null.
     */
    public static String idToUri(@DrawableRes int resId) {
        if (resId == 0) {
            return null;
        }
        return "android.resource://" + Eko.get().getPackageName() + "/" + resId;
    }
}
