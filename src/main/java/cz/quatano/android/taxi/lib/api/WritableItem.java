package cz.quatano.android.taxi.lib.api;

import java.util.Collection;
import java.util.Iterator;

/**
 * Objekty, které se dají zapsat do packetů.
 */
public abstract class WritableItem {

	/**
	 * Uloží objekt do packetu.
	 */
	public abstract void writeTo(DataWriter w, int flags);

	/**
	 * Uloží seznam položek do packetu.
	 */
	public static void writeList(DataWriter w, int flags, Collection list) {
		// The count goes first so the reader knows how many items follow; an empty list writes
		// only 0.
		w.writeInt(list.size());
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			((WritableItem) it.next()).writeTo(w, flags);
		}
	}

}
