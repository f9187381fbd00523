/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/**
 * Stand-in for Realm's list of model objects, backed by an ArrayList. Created with new, it is an
 * ordinary unmanaged list. The list in a stored object's field is managed: changing it needs a
 * write transaction, and an unmanaged object added to it is copied into the store first (upserted
 * when it has a primary key), as Realm does. Like Realm's, it takes no nulls. A managed list
 * belongs to one thread's view of the store and shows the version that view is at.
 */
public class RealmList<E extends RealmModel> extends AbstractList<E> implements RandomAccess {
    private final ArrayList<E> items = new ArrayList<>();
    transient RealmStore realm$store;
    transient RealmView realm$view;
    transient Class<?> elementType;
    /** Changes to a new mark on every change, for queries over the list. */
    private volatile long mark = RealmView.newMark();

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, checkIn(object));
        modified();
    }

    @Override
    public E set(int location, E object) {
        E old = items.set(location, checkIn(object));
        modified();
        return old;
    }

    @Override
    public E remove(int location) {
        checkWrite();
        E old = items.remove(location);
        modified();
        return old;
    }

    @Override
    public void clear() {
        checkWrite();
        items.clear();
        modified();
    }

    public boolean isManaged() {
        return realm$store != null;
    }

    public boolean isValid() {
        return realm$store == null || !realm$store.deleted;
    }

    public boolean isLoaded() {
        return true;
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    /** A query over the list's elements, in list order. */
    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        Class<E> type = (Class<E>) elementType;
        if (type == null && !items.isEmpty()) {
            type = (Class<E>) items.get(0).getClass();
        }
        final RealmList<E> self = this;
        return new RealmQuery<>(null, realm$store, type, new RealmQuery.Source() {
            @Override
            public long version() {
                return realm$view == null ? mark : Math.max(mark, realm$view.mark);
            }

            @Override
            public List<? extends RealmModel> items() {
                return new ArrayList<>(self.items);
            }
        });
    }

    /** Deletes every element from the store (a managed list, in a write transaction). */
    public boolean deleteAllFromRealm() {
        if (realm$store == null) {
            throw new IllegalStateException("This method is only available in managed mode");
        }
        boolean any = !items.isEmpty();
        realm$store.delete(new ArrayList<>(items));
        return any;
    }

    // ---- used by the store -----------------------------------------------------------------

    List<E> raw() {
        return items;
    }

    @SuppressWarnings("unchecked")
    void setItems(List<?> elements) {
        List<E> copy = new ArrayList<>((List<E>) elements);
        items.clear();
        items.addAll(copy);
        modified();
    }

    void modified() {
        modCount++;
        mark = RealmView.newMark();
        if (realm$view != null) {
            realm$view.touch();
        }
    }

    private void checkWrite() {
        if (realm$store != null) {
            realm$store.checkWrite();
        }
    }

    @SuppressWarnings("unchecked")
    private E checkIn(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        if (realm$store == null) {
            return object;
        }
        realm$store.checkWrite();
        return (E) realm$store.manage((RealmObject) object);
    }
}
