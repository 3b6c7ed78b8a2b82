package org.belrarix.mobile.cache;

import android.util.LruCache;

/**
 * Cache class that stores a MAX number of elements, and the oldest ones are deleted, and that could only be taking when they are up-to-date.
 * 
 *
 * @param <K>
 * @param <V>
 */
public class TimestampLruCache<K, V> {

	/**
	 * Each value is wrapped with its timestamp. Since sizeOf is not overridden, cacheSize counts
	 * entries, not bytes.
	 */
	private LruCache<K, CachedElement<V>> mMemoryCache;

	public TimestampLruCache(final int cacheSize) {
		mMemoryCache = new LruCache<K, CachedElement<V>>(cacheSize);
	}

	/**
	 * Get the value for the key only if the timestamp is greater than the timestamp stored in the cache (the element is most recent)
	 * 
	 * @param key
	 * @param timestamp
	 * @return the value.
	 */
	final public V get(final K key, final long timestamp) {
		CachedElement<V> mapValue;
		V result = null;

		try {
			mapValue = mMemoryCache.get(key);
		}
		catch (final NullPointerException e) {
			throw new NullPointerException("key == null");
		}

		if (mapValue != null) {
			// Only a strictly newer request timestamp makes an entry stale. Stored 100 and asked
			// with 150 drops the entry and returns null; asked with 100 or 50 returns the value.
			if (mapValue.getTimestamp() < timestamp) { // Element isn't updated.
				mMemoryCache.remove(key);
			}
			else {
				result = mapValue.getValue();
			}

		}

		return result;
	}

	/**
	 * Associate the V value to the K key plus timestamp.
	 * 
	 * @param key
	 * @param value
	 * @param timestamp
	 * @return the previous mapped value for the key.
	 */
	final public V put(final K key, final V value, final long timestamp) {
		if (key == null || value == null || timestamp < 0) {
			throw new NullPointerException("key == null || value == null || timestamp < 0");
		}

		final CachedElement<V> cachedElement = new CachedElement<V>(value, timestamp);

		// When full, LruCache evicts the least recently used entry. The new timestamp replaces the
		// stored one whether it is newer or older.
		final CachedElement<V> previous = mMemoryCache.put(key, cachedElement);

		return previous == null ? null : previous.getValue();
	}

}
