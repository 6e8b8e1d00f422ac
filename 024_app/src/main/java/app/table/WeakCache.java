package app.table;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A map with weak keys whose values are held by WeakReferences as well.
 */
final class WeakCache
{
	private final WeakHashMap map = new WeakHashMap();

	void put(Object key, Object value)
	{
		map.put(key, new WeakReference(value));
	}

	Object get(Object key)
	{
		WeakReference ref = (WeakReference) map.get(key);
		// Null both for an unknown key and for a value already collected, even while its key
		// lives.
		return ref == null ? null : ref.get();
	}

	void clear()
	{
		map.clear();
	}
}
