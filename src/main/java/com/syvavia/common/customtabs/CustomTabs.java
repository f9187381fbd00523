/*
 * Opens a URL in a Chrome Custom Tab whose toolbar is tinted with the app's primary color
 * resource.
 */
package com.syvavia.common.customtabs;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.syvavia.eko.R;

public class CustomTabs {


  public static void launchUrl(Activity activity, Uri url){
   // The color is resolved through the given activity, so it uses that context's resources.
   CustomTabsIntent customTabsIntent =new CustomTabsIntent.Builder()
           .setToolbarColor(ContextCompat.getColor(activity, R.color.AppPrimaryColor))
           .build();
    customTabsIntent.launchUrl(activity, url);
  }

}
