/*
 * Feeds contacts from an AllContactCollection to a RecyclerView via renderers and gives the
 * scrollbar a character for each element, read from that same collection.
 */
package com.syvavia.contacts.adapter;

import com.syvavia.contacts.model.AllContactCollection;
import com.syvavia.contacts.model.Contact;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

public class AllContactRendererAdapter
        extends RVRendererAdapter<Contact>
        implements INameableAdapter {

    public AllContactRendererAdapter(RendererBuilder<Contact> rendererBuilder, AllContactCollection collection) {
        super(rendererBuilder, collection);
    }

    @Override
    protected AllContactCollection getCollection() {
        // The cast holds because the constructor accepts only an AllContactCollection.
        return (AllContactCollection) super.getCollection();
    }

    @Override
    public Character getCharacterForElement(int element) {
        return getCollection().getCharacterForElement(element);
    }
}
