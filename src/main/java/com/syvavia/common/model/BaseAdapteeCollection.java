package com.syvavia.common.model;

import com.pedrogomez.renderers.AdapteeCollection;

import java.util.Collection;

/**
 * Read-only AdapteeCollection over data the subclass owns (a list or live query results):
 * subclasses give size() and get(int); the adapter's add, remove and clear change nothing here.
 */
public abstract class BaseAdapteeCollection<T> implements AdapteeCollection<T> {

    @Override
    public boolean add(T element) {
        return false;
    }

    @Override
    public boolean remove(Object element) {
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends T> elements) {
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        return false;
    }

    @Override
    public void clear() {
    }
}
