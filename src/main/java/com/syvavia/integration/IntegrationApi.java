/*
 * Keeps one shared registry mapping each integration point to the components that modules
 * contribute, then turns a point and a host view into priority-sorted intents. Modules register
 * first, by instance or by class name through reflection. registerViewIntegrationPoint keeps the
 * components whose module agrees to display them and sorts them highest priority first.
 * registerMenuIntegrationPoint reuses that list to add one menu item per titled component, routing
 * clicks to the intent.
 */
package com.syvavia.integration;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.base.Function;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Ordering;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class IntegrationApi {

    private static final IntegrationApi INSTANCE = new IntegrationApi();

    /**
     * Reads a component's priority; both the descending sort and the ascending menu-order list use
     * it, so they read the same value.
     */
    private static final Function<IntegrationPointIntent, Integer> INTENT_TO_PRIORITY = new Function<IntegrationPointIntent, Integer>() {
        @Override
        public Integer apply(final IntegrationPointIntent intent) {
            return intent.getComponent().getPriority();
        }
    };

    /**
     * Orders intents highest priority first, e.g. priorities 1, 5, 3 sort to 5, 3, 1.
     */
    public static final Ordering<IntegrationPointIntent> PRIORITY_HIGH_TO_LOW =
            Ordering.natural().reverse().onResultOf(INTENT_TO_PRIORITY);

    /**
     * ArrayListMultimap keeps duplicates and insertion order, so registering a module twice lists
     * its components twice.
     */
    private final Multimap<IntegrationPoint, IntegrationPointComponent> components = ArrayListMultimap.create();
    private final Multimap<View, IntegrationPointIntent> activeIntents = ArrayListMultimap.create();

    IntegrationApi() {
    }

    public void registerModule(String moduleClassName) {
        try {
            // Needs a public no-argument constructor; lookup, instantiation and cast failures are
            // logged, not rethrown.
            registerModule((Module) Class.forName(moduleClassName).newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            Timber.e(e, "Module %s", moduleClassName);
        }
    }

    public void registerModule(final Module module) {
        if (module != null) {
            Timber.i("Register module: %s", module.getId());
            for (final IntegrationPointComponent ipc : module.getIntegrationPointComponents()) {
                components.put(ipc.getIntegrationPointId(), ipc);
                Timber.i("\tipid: %s", ipc.getIntegrationPointId());
            }
        } else {
            Timber.e(new Exception(), "Module is null");
        }
    }

    public void registerIntegrationPoint() {

    }

    public List<IntegrationPointIntent> registerViewIntegrationPoint(final IntegrationPoint ip, final View view) {
        final List<IntegrationPointIntent> intents = Lists.newArrayList();
        // An unregistered point yields an empty list, since Multimap.get never returns null.
        for (final IntegrationPointComponent component : components.get(ip)) {
            IntegrationPointIntent intent = new IntegrationPointIntent(component, view);
            if (component.getModule().shouldDisplayIntegrationPoint(intent)) {
                intents.add(intent);
                addOnAttachStateChangeListener(intent, view);
            }
        }
        Collections.sort(intents, PRIORITY_HIGH_TO_LOW);
        return intents;
    }

    private void addOnAttachStateChangeListener(final IntegrationPointIntent intent, final View view) {

    }

    public void registerMenuIntegrationPoint(final IntegrationPoint ip, final Menu menu, final View anchor) {
        final List<IntegrationPointIntent> intents = registerViewIntegrationPoint(ip, anchor);
        // Ascending priorities become menu order values, paired by index with the descending
        // intents: priorities 5, 3, 1 give orders 1, 3, 5, so the highest-priority intent gets the
        // lowest order.
        List<Integer> priority = getOptionMenuOrdering(intents);
        for (int i = 0; i < intents.size(); i++) {
            final IntegrationPointIntent intent = intents.get(i);
            IntegrationPointComponent ipc = intent.getComponent();
            // Untitled components get no item but still use up their order value.
            if (ipc.getTitle().isPresent()) {
                MenuItem item = menu.add(196608, Menu.NONE, priority.get(i), ipc.getTitle().get());
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        intent.callOnClick();
                        return true;
                    }
                });
            }
        }
    }

    public static IntegrationApi get() {
        return INSTANCE;
    }

    public static List<Integer> getOptionMenuOrdering(final List<IntegrationPointIntent> intents) {
        return FluentIterable.from(intents).transform(INTENT_TO_PRIORITY).toSortedList(Ordering.natural());
    }
}
