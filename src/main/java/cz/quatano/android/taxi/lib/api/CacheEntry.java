/*
 * Holds one cached key and value, stamped with the time of its last access in milliseconds.
 */
package cz.quatano.android.taxi.lib.api;

final class CacheEntry implements Comparable {
	final String key;
	final Object value;

	long lastAccess;

	public CacheEntry(String key, Object value) {
		super();
		this.key = key;
		this.value = value;
		lastAccess = System.currentTimeMillis(); 
	}

	@Override
	public final int compareTo(Object another) {
		// Ascending order puts the oldest access first.
		return lastAccess < ((CacheEntry) another).lastAccess ? -1
				: lastAccess > ((CacheEntry) another).lastAccess ? 1 : 0;
	}

}
