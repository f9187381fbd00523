/*
 * RecyclerView adapter for group members, rendering each row through the renderer library and
 * taking its row count from the collection.
 */
package com.syvavia.perform.manager.view.adapter;

import com.syvavia.Models.GroupUserDB;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;

public class EmployeeListAdapter extends RVRendererAdapter<GroupUserDB> {

    public EmployeeListAdapter(RendererBuilder<GroupUserDB> builder, AdapteeCollection<GroupUserDB> adapteeCollection) {
        super(builder, adapteeCollection);
    }

    @Override
    public GroupUserDB getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Uses the collection's size rather than a loaded-item count; with EmployeeListCollection
        // that size is the declared total, so rows past the loaded data appear as placeholders.
        return getCollection().size();
    }
}
