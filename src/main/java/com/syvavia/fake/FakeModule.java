/*
 * Registers a module that offers a fixed set of sample integration point components and supplies a
 * view for the app-tab and contact-detail integration points. Callers obtain the module's identity
 * from getId, the component list from createIntegrationPointComponents, and a rendered view from
 * getViewForIntegrationPoint for a component's integration point. The only view points registered
 * in the list, VIEW_APP_TAB and VIEW_CONTACT_DETAIL, are exactly the two that
 * getViewForIntegrationPoint fills with content.
 */
package com.syvavia.fake;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Commendation.UserCommendationsActivity;
import com.syvavia.eko.R;
import com.syvavia.integration.BaseModule;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.integration.IntegrationPointComponent;
import com.syvavia.integration.IntegrationPointIntent;
import com.google.common.collect.Lists;

import java.util.List;

public class FakeModule extends BaseModule {
    @NonNull
    @Override
    public String getId() {
        // Fixed identifier string for this module; every call returns the same value.
        return "com.syvavia.module.fake";
    }

    @NonNull
    @Override
    public List<IntegrationPointComponent> createIntegrationPointComponents() {
        // Builds a new list on every call, one component per entry, each with an integration
        // point, this module as owner and a number; the same number can recur under different
        // points, such as 5 for ACTION_HOME and ACTION_CONTACT or 7 for ACTION_WORKSPACE and
        // LINK_WORKSPACE. Most entries take a drawable resource as image, the second ACTION_HOME
        // entry passes an image address string instead, the tab entries also set a selected image,
        // and the VIEW_CONTACT_DETAIL entry sets no title or image.
        return Lists.<IntegrationPointComponent>newArrayList(
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_HOME, this, 1)
                        .setTitleAndImage("Fake1", R.drawable.ic_notification)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_HOME, this, 5)
                        .setTitleAndImage("Fake5", "https://upload.wikimedia.org/wikipedia/commons/thumb/d/de/Wikipedia_Logo_1.0.png/220px-Wikipedia_Logo_1.0.png")
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_WORKSPACE, this, 100)
                        .setTitleAndImage("Fake Workspace 100", R.drawable.ic_menu_workspace)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_WORKSPACE, this, 7)
                        .setTitleAndImage("Fake Workspace 7", R.drawable.ic_menu_workspace)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_WORKSPACE, this, 10)
                        .setTitleAndImage("Fake Workspace 10", R.drawable.ic_menu_workspace)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_CHAT, this, 1)
                        .setTitleAndImage("Fake Chat 1", R.drawable.ic_menu_direct_message)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_CHAT, this, 2)
                        .setTitleAndImage("Fake Chat 2", R.drawable.ic_menu_direct_message)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_TOPIC, this, 337)
                        .setTitleAndImage("Fake Topic 337", R.drawable.ic_menu_workspace)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_TOPIC, this, 1337)
                        .setTitleAndImage("Fake Topic 1337", R.drawable.ic_menu_workspace)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_TOPIC, this, 37)
                        .setTitleAndImage("Fake Topic 37", R.drawable.ic_menu_workspace)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_CONTACT, this, 5)
                        .setTitleAndImage("Contact 5", R.drawable.ic_default_user)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.ACTION_CONTACT, this, 4)
                        .setTitleAndImage("Contact 4", R.drawable.ic_default_user)
                        .build(),

                new IntegrationPointComponent.Builder(IntegrationPoint.LINK_WORKSPACE, this, 7)
                        .setTitleAndImage("WSL 7", R.drawable.ic_menu_workspace)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.LINK_WORKSPACE, this, 9)
                        .setTitleAndImage("WSL 9", R.drawable.ic_menu_workspace)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.VIEW_APP_TAB, this, 150)
                        .setTitleAndImage("Fake Tab 150", R.drawable.ic_nav_broadcast)
                        .setSelectedImage(R.drawable.ic_nav_broadcast)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.VIEW_APP_TAB, this, 250)
                        .setTitleAndImage("Fake Tab 250", R.drawable.ic_nav_broadcast)
                        .setSelectedImage(R.drawable.ic_nav_broadcast)
                        .build(),
                new IntegrationPointComponent.Builder(IntegrationPoint.VIEW_CONTACT_DETAIL, this, 0)
                        .build()
        );
    }

    /**
     * Looks up the integration point of the intent's component and returns a view for it; any
     * point other than the two view points gets an empty plain View, so the caller always receives
     * a view.
     */
    @Override
    public View getViewForIntegrationPoint(IntegrationPointIntent ipi, final Context context) {
        IntegrationPoint ip = ipi.getComponent().getIntegrationPointId();

        View view;

        // Calling equals on the constants means a null integration point compares false and falls
        // through to the empty view rather than throwing.
        if (IntegrationPoint.VIEW_CONTACT_DETAIL.equals(ip) || IntegrationPoint.VIEW_APP_TAB.equals(ip)) {
            // Inflating with a null parent means the layout's root is not attached and its own
            // layout parameters are not applied; the caller is left to place the returned view.
            view = LayoutInflater.from(context).inflate(R.layout.view_commendation_status, null);
            TextView tv = view.findViewById(R.id.commendation_status_textview);
            tv.setText("Fake 1337");
            tv.setTextColor(CustomNetworkValues.ActionColor());
            // context is declared final so this anonymous listener can capture it; each tap starts
            // UserCommendationsActivity from that context.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserCommendationsActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        else {
            view = new View(context);
        }

        return view;


    }
}
