/*
 * Presents a lazily filled contact list whose length comes from the newest contact index list,
 * reading each position from the local Realm store and asking the network for rows whenever a
 * position is read. The constructor subscribes to a stream of index-list results. Each non-empty
 * emission swaps in the first list, clears the section cache and starts a load from position 0.
 * get returns the stored contact for a position, or a shared placeholder while that row is
 * missing. getCharacterForElement maps a position to its section letter through a cache keyed by
 * section start position, falling back to a scan of the index list.
 */
package com.syvavia.contacts.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.common.model.BaseAdapteeCollection;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.contacts.request.GetNetworkContactsRequest;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.octo.android.robospice.SpiceManager;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Map;
import java.util.TreeMap;

import rx.Observable;

import timber.log.Timber;

public class AllContactCollection extends BaseAdapteeCollection<Contact> implements INameableAdapter {

	private static final int TEMP_SIZE = 20;
	private static final ContactDB[] temp = new ContactDB[TEMP_SIZE];
	// Each new request gets a lower priority than the one before it
	private static int requestPriority = Integer.MAX_VALUE;

	private final Realm realm;
	private final SpiceManager spiceManager;
	private final char defaultIndexChar = '#';

	/**
	 * Starts as an empty list whose user count is 0, so size() is 0 until the first non-empty
	 * emission arrives.
	 */
	private ContactIndexListDB latestIndexList = new ContactIndexListDB();
	/**
	 * Sections keyed by their start position, so floorEntry finds the only cached section that
	 * could hold a given position.
	 */
	private TreeMap<Integer, ContactIndexDB> indexMap = Maps.newTreeMap();

	public AllContactCollection(@NonNull final Realm realm,
	                            @NonNull final SpiceManager spiceManager,
	                            @NonNull Observable<RealmResults<ContactIndexListDB>> indexes
	) {
		this.realm = realm;
		this.spiceManager = spiceManager;

		indexes.subscribe(new BaseObserver<RealmResults<ContactIndexListDB>>() {
			@Override
			public void onNext(RealmResults<ContactIndexListDB> contactIndexLists) {
				if (!contactIndexLists.isEmpty()) {
					// Empty emissions leave the previous list in place.
					latestIndexList = contactIndexLists.get(0);
					// Cached sections describe the old list's ranges, so they are dropped before
					// any lookup can use them against the new one.
					indexMap.clear();
					loadNetworkContacts(0);
				}
			}
		});
	}

	@Override
	public int size() {
		return latestIndexList.getUserCount();
	}

	@Override
	public Contact get(int position) {
		// A negative position is logged with a stack trace and gets the placeholder without any
		// network request.
		Contact contact;
		if (position < 0) {
			String msg = String.format("%s: try to get negative position: %s", getClass(), position);
			Timber.e(new Exception(msg), msg);
			contact = Contacts.PROXY;
		} else {
			contact = realm.where(ContactDB.class).equalTo("localPosition", position).findFirst();
			final boolean isProxy = contact == null;

			// Every non-negative read, hit or miss, requests rows starting at this position, so
			// rows are fetched again as they are read.
			loadNetworkContacts(position);

			if (isProxy) {
				contact = Contacts.PROXY;
			}
		}
		return contact;
	}

	/**
	 * Each call uses the current requestPriority and then lowers it by one, and Math.max keeps the
	 * value passed at 0 or above. For example, the first call sends Integer.MAX_VALUE and the
	 * second sends Integer.MAX_VALUE - 1. The request carries the start position and the current
	 * size().
	 */
	private void loadNetworkContacts(int position) {
		RoboSpice.with(spiceManager)
				.priority(Math.max(0, requestPriority--))
				.execute(GetNetworkContactsRequest.create(position, size()));
	}

	@Override
	public Character getCharacterForElement(final int element) {
		final Character character;
		final Map.Entry<Integer, ContactIndexDB> cache = indexMap.floorEntry(element);
		if (cache != null && ContactIndexes.contains(cache.getValue(), element)) {
			character = getCharacterForIndex(cache.getValue());
		} else {
			final Optional<ContactIndexDB> index = ContactIndexes.findIndex(latestIndexList, element);
			if (index.isPresent()) {
				final ContactIndexDB i = index.get();
				indexMap.put(i.getPosition(), i);
				character = getCharacterForIndex(i);
			} else {
				character = defaultIndexChar;
			}
		}
		return character;
	}

	private Character getCharacterForIndex(@NonNull final ContactIndexDB indexDB) {
		final String index = indexDB.getIndex();
		// A null or empty label also maps to '#'.
		return !TextUtils.isEmpty(index) ? index.charAt(0) : defaultIndexChar;
	}

	private Contact fetchFromPool(int position) {
		// Slot is position modulo 20, so positions 5 and 25 share and overwrite one object.
		final int tempPos = position % TEMP_SIZE;
		if (temp[tempPos] == null) {
			temp[tempPos] = new ContactDB();
			Timber.e("mock create tempPos: %s", tempPos);
		}
		final ContactDB c = temp[tempPos];
		c.setFirstname("Contact " + position);
		c.setPosition(String.valueOf(position));
		c.setAvatar("https://placeholdit.imgix.net/~text?txtsize=22&txt=" + position + "&w=100&h=100");
		Timber.e("mock loading tempPos: %s", tempPos);
		return c;
	}

}
