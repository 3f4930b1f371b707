/*
 * Caches results by key as CacheEntry objects in a map; get and put are synchronized, and get
 * refreshes an entry's access time.
 */
package cz.quatano.android.taxi.lib.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jednoduchá cache výsledků s omezenou velikostí.
 */
final class ResponseCache {

	private final Map cache = new HashMap();

	public synchronized final Object get(String key) {
		CacheEntry e = (CacheEntry) cache.get(key);
		if (e == null)
			return null;
		e.lastAccess = System.currentTimeMillis();
		return e.value;
	}

	public synchronized final void put(String url, Object result) {
		// A known key keeps its old value, and only its access time is refreshed.
		CacheEntry e = (CacheEntry) cache.get(url);
		if (e != null)
			e.lastAccess = System.currentTimeMillis();
		else {
			cache.put(url, new CacheEntry(url, result));
			// Jednoduchý garbage collector
			if (cache.size() > 100) {
				// At 101 entries, sorting oldest first keeps indices 100 down to 51, the 50
				// newest.
				List entries = new ArrayList(cache.values());
				Collections.sort(entries);
				cache.clear();
				// Zkopíruj posledních 50 (naposledy použitých) záznamů
				for (int i = entries.size() - 1; i >= entries.size() - 50; i--)
					cache.put((e = (CacheEntry) entries.get(i)).key, e);
			}
		}
	}
}
