/*
 * Recycler adapter over GroupUserDB items that hands its single GroupDB to each renderer as it is
 * bound, giving the renderer's engagement checks a group to read. The item count comes straight
 * from the backing collection.
 */
package com.syvavia.Group.Users;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupUserDB;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;

public class WorkspaceMembersRendererAdapter extends RVRendererAdapter<GroupUserDB> {
    private final GroupDB groupDB;

    public WorkspaceMembersRendererAdapter(RendererBuilder<GroupUserDB> renderBuilder,
                                          AdapteeCollection<GroupUserDB> groupUsers,
                                          GroupDB groupDB) {
        super(renderBuilder, groupUsers);
        this.groupDB = groupDB;
    }

    @Override
    public GroupUserDB getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return getCollection().size();
    }

    @Override
    protected void updateRendererExtraValues(GroupUserDB content, Renderer<GroupUserDB> renderer,
                                             int position) {
        // The base values are set first, and then the group. Doing this on every bind keeps
        // recycled renderers pointed at this adapter's group.
        super.updateRendererExtraValues(content, renderer, position);

        // The cast assumes the builder only produces WorkspaceMembersRenderer instances.
        final WorkspaceMembersRenderer r = (WorkspaceMembersRenderer) renderer;

        r.setGroupDB(groupDB);
    }
}
