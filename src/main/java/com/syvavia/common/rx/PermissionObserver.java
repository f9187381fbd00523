/*
 * Turns a permission result into UI. A true value calls onGrant, while false or an error shows a
 * long snackbar whose OK action dismisses it and opens this app's system settings page. The view
 * anchors the snackbar and the context launches the settings screen.
 */
package com.syvavia.common.rx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.syvavia.App.Eko;

public class PermissionObserver extends BaseObserver<Boolean> implements PermissionListener{

    /**
     * Holds the most recent snackbar so the OK handler dismisses the one just shown; each onDeny
     * call replaces it.
     */
    private Snackbar snackbar;
    private View view;
    private Context context;

    public PermissionObserver(@NonNull Context ctx, @NonNull View v){
        view = v;
        context = ctx;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // An error counts as a denial before the base observer handles it.
        onDeny();
        super.onError(e);
    }

    @Override
    public void onNext(Boolean granted) {
        if(granted)
            onGrant();
        else
            onDeny();
    }

    @Override
    public void onGrant() {
        //stub
    }

    @Override
    public void onDeny() {
        snackbar = Snackbar.make(view, "Permissions have been denied, Please enable permissions here", Snackbar.LENGTH_LONG);
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
            }
        }).setAction(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (snackbar != null)
                    snackbar.dismiss();

                startAppSettings();

            }
        }).show();
    }

    private void startAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI from the package name of Eko.get(), which the details-settings
        // action needs to pick the app.
        Uri uri = Uri.fromParts("package", Eko.get().getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);

    }
}
