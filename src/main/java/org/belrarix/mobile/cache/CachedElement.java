/*
 * Immutable pair of a cached value and the timestamp it was stored under; the cache compares that
 * timestamp on lookup to decide whether the entry is still current.
 */
package org.belrarix.mobile.cache;

/**
 * A value stored in TimestampLruCache together with the timestamp it was cached with.
 *
 * @param <V>
 */
public class CachedElement<V> {

	private final V value;
	private final long timestamp;

	public CachedElement(final V value, final long timestamp) {
		this.value = value;
		this.timestamp = timestamp;
	}

	public V getValue() {
		return value;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
