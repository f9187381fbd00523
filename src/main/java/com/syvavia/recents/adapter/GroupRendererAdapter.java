/*
 * A RecyclerView renderer adapter for GroupDB rows that hands the Realm supplied at construction
 * to each GroupRenderer as it is bound.
 */
package com.syvavia.recents.adapter;

import com.syvavia.Models.GroupDB;
import com.syvavia.recents.renderer.common.GroupRenderer;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;

import io.realm.Realm;

public class GroupRendererAdapter extends RVRendererAdapter<GroupDB> {

    private Realm realm;

    public GroupRendererAdapter(RendererBuilder<GroupDB> rendererBuilder, AdapteeCollection<GroupDB> rendererAdapteeCollection, Realm realm) {
        super(rendererBuilder, rendererAdapteeCollection);
        this.realm = realm;
    }

    /**
     * Runs on every bind, so a recycled GroupRenderer is given the adapter's Realm again.
     * Renderers of other types are left unchanged.
     */
    @Override protected void updateRendererExtraValues(GroupDB content, Renderer<GroupDB> renderer, int position) {
        super.updateRendererExtraValues(content, renderer, position);

        if (renderer instanceof GroupRenderer){
            GroupRenderer r = (GroupRenderer) renderer;
            r.setRealm(realm);
        }
    }
}
