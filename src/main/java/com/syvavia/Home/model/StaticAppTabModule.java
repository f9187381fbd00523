/*
 * Supplies the app tab components for the VIEW_APP_TAB integration point, each built with a title,
 * an icon and a priority. The constructor turns the app_tab_order string array into a
 * title-to-priority map. getPriority looks up each tab's localized title text in that map, so
 * order comes from matching text, not resource ids. createIntegrationPointComponents always
 * returns the chat, contacts, profile, forms, unlock and task tabs, and adds a workspaces tab when
 * the network enables it. The more tab is built separately, on request.
 */
package com.syvavia.Home.model;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.eko.R;
import com.syvavia.integration.BaseModule;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.integration.IntegrationPointComponent;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class StaticAppTabModule extends BaseModule {
    /**
     * Keyed by the displayed tab title text. The constructor fills it once; after that it is only
     * read.
     */
    private final Map<String, Integer> tabToPriorityMap = Maps.newHashMap();
    private final Resources res = Eko.get().getResources();

    public StaticAppTabModule() {
        String[] tabOrders = res.getStringArray(R.array.app_tab_order);
        final int size = tabOrders.length;
        for (int i = 0; i < size; i++) {
            final String tab = tabOrders[i];
            // Earlier array entries get higher numbers: with three entries [A, B, C], A maps to 3,
            // B to 2 and C to 1. Because put overwrites, a title listed twice keeps the value of
            // its last occurrence.
            tabToPriorityMap.put(tab, size - i);
        }
    }

    @NonNull
    @Override
    public String getId() {
        return "com.syvavia.module.static.app.tab";
    }

    /**
     * Resolves the string resource to its current text and looks that text up. A title missing
     * from app_tab_order gets 0, which is below every listed tab, since listed values start at 1.
     */
    private int getPriority(@StringRes int title) {
        final String tab = res.getString(title);
        if (tabToPriorityMap.containsKey(tab)) {
            return tabToPriorityMap.get(tab);
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    protected List<IntegrationPointComponent> createIntegrationPointComponents() {
        IntegrationPoint ip = IntegrationPoint.VIEW_APP_TAB;
        // Lists.newArrayList returns a mutable ArrayList, which the conditional and unconditional
        // add calls below rely on.
        List<IntegrationPointComponent> ipcs = Lists.newArrayList(
                new IntegrationPointComponent.Builder(ip, this, getPriority(R.string.chat_tabbar))
                        .setTitleAndImage(res.getString(R.string.chat_tabbar), R.drawable.ic_nav_chat)
                        .setSelectedImage(R.drawable.ic_nav_chat)
                        .build(),

                new IntegrationPointComponent.Builder(ip, this, getPriority(R.string.contacts_tabbar))
                        .setTitleAndImage(res.getString(R.string.contacts_tabbar), R.drawable.ic_nav_contact)
                        .setSelectedImage(R.drawable.ic_nav_contact)
                        .build(),

                new IntegrationPointComponent.Builder(ip, this, getPriority(R.string.profile_tabbar))
                        .setTitleAndImage(res.getString(R.string.profile_tabbar), R.drawable.ic_nav_profile)
                        .setSelectedImage(R.drawable.ic_nav_profile)
                        .build()
        );

        if (CustomNetworkValues.isShowWorkspaceTab()) {
            ipcs.add(
                new IntegrationPointComponent.Builder(ip, this, getPriority(R.string.general_workspaces))
                    .setTitleAndImage(res.getString(R.string.general_workspaces), R.drawable.ic_workspace)
                    .setSelectedImage(R.drawable.ic_workspace)
                    .build()
            );
        }

        ipcs.add(
                new IntegrationPointComponent.Builder(ip, this, getPriority(R.string.forms_tabbar))
                        .setTitleAndImage(res.getString(R.string.forms_tabbar), R.drawable.ic_nav_form)
                        .setSelectedImage(R.drawable.ic_nav_form)
                        .build()
        );

        ipcs.add(
                new IntegrationPointComponent.Builder(ip, this, getPriority(R.string.unlock_title))
                        .setTitleAndImage(res.getString(R.string.unlock_title), R.drawable.ic_lightbulb_outline_black_24dp)
                        .setSelectedImage(R.drawable.ic_lightbulb_outline_black_24dp)
                        .build()
        );

        ipcs.add(
                new IntegrationPointComponent.Builder(ip, this, getPriority(R.string.task_tab_menu))
                    .setTitleAndImage(res.getString(R.string.task_tab_menu), R.drawable.ic_check_circle_black_24dp)
                    .setSelectedImage(R.drawable.ic_check_circle_black_24dp)
                    .build()
        );

        return ipcs;
    }

    /**
     * Built on demand and not included in the list from createIntegrationPointComponents. It uses
     * the same priority lookup, so a more_title entry in app_tab_order decides its value.
     */
    public IntegrationPointComponent getMoreIntegrationPointComponent() {
        IntegrationPoint ip = IntegrationPoint.VIEW_APP_TAB;
        return new IntegrationPointComponent.Builder(ip, this, getPriority(R.string.more_title))
                .setTitleAndImage(res.getString(R.string.more_title), R.drawable.ic_dashboard_black_24dp)
                .setSelectedImage(R.drawable.ic_dashboard_black_24dp)
                .build();
    }
}
