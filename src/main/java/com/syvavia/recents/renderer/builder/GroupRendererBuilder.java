/*
 * Chooses which renderer draws each group row in the recent list. The constructor registers one
 * prototype each of PrivateGroupRenderer and PublicGroupRenderer, and getPrototypeClass maps each
 * GroupDB's type string to one of those two classes.
 */
package com.syvavia.recents.renderer.builder;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.common.renderer.BaseRendererBuilder;
import com.syvavia.recents.renderer.PrivateGroupRenderer;
import com.syvavia.recents.renderer.PublicGroupRenderer;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupRendererBuilder extends BaseRendererBuilder<GroupDB> {

  public GroupRendererBuilder() {
    List<Renderer<GroupDB>> prototypes = new ArrayList<>();
    prototypes.add(new PrivateGroupRenderer());
    prototypes.add(new PublicGroupRenderer());
    setPrototypes(prototypes);
  }

  @Override protected RendererViewHolder buildRendererViewHolder() {
    // Only delegates to the parent and adds no setup of its own.
    RendererViewHolder rendererViewHolder = super.buildRendererViewHolder();
    return rendererViewHolder;
  }

  @Override protected Class getPrototypeClass(GroupDB content) {
    // Only ANNOUNCEMENT gets the public renderer; every other parsed type falls through to the
    // private renderer.
    GroupType groupType = GroupType.fromApiString(content.getType());
    return GroupType.ANNOUNCEMENT.equals(groupType) ? PublicGroupRenderer.class : PrivateGroupRenderer.class;
  }
}
