/*
 * Supplies one renderer type for every member row: a single WorkspaceMembersRenderer prototype,
 * chosen regardless of the item. The renderer of each new view holder receives the listener given
 * to the constructor, so its remove menu can report back.
 */
package com.syvavia.Group.Users;

import com.syvavia.Models.GroupUserDB;
import com.syvavia.common.renderer.BaseRendererBuilder;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceMembersRendererBuilder extends BaseRendererBuilder<GroupUserDB> {

    private WorkspaceMembersFragment.WorkspaceMembersListener listener;

    public WorkspaceMembersRendererBuilder(WorkspaceMembersFragment.WorkspaceMembersListener listener) {
        this.listener = listener;

        List<Renderer<GroupUserDB>> prototypes = new ArrayList<>();
        prototypes.add(new WorkspaceMembersRenderer());
        setPrototypes(prototypes);
    }

    @Override
    protected Class getPrototypeClass(GroupUserDB groupUserDB) {
        return WorkspaceMembersRenderer.class;
    }

    @Override
    protected RendererViewHolder buildRendererViewHolder() {
        final RendererViewHolder holder = super.buildRendererViewHolder();
        final WorkspaceMembersRenderer renderer = (WorkspaceMembersRenderer) holder.getRenderer();
        // The listener is set on the holder's renderer after super builds the holder, so every
        // built row carries it.
        renderer.setWorkspaceMembersListener(listener);
        return holder;
    }
}
