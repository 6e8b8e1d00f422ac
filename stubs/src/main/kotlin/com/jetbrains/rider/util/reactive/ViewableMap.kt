// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

/** A kept map that tells its changes; advising gets the present entries first. */
open class ViewableMap<K : Any, V : Any> : IMutableViewableMap<K, V> {
    private val map = LinkedHashMap<K, V>()
    private val changes = Signal<IViewableMap.Event<K, V>>()

    override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
        if (lifetime.isTerminated) return
        changes.advise(lifetime, handler)
        map.entries.toList().forEach { handler(IViewableMap.Event.Add(it.key, it.value)) }
    }

    override fun put(key: K, value: V): V? {
        val old = map.put(key, value)
        if (old == null) changes.fire(IViewableMap.Event.Add(key, value))
        else if (old != value) changes.fire(IViewableMap.Event.Update(key, old, value))
        return old
    }

    override fun remove(key: K): V? {
        val old = map.remove(key) ?: return null
        changes.fire(IViewableMap.Event.Remove(key, old))
        return old
    }

    override fun putAll(from: Map<out K, V>) = from.forEach { (k, v) -> put(k, v) }
    override fun clear() = map.keys.toList().forEach { remove(it) }
    override val size: Int get() = map.size
    override fun isEmpty(): Boolean = map.isEmpty()
    override fun containsKey(key: K): Boolean = map.containsKey(key)
    override fun containsValue(value: V): Boolean = map.containsValue(value)
    override fun get(key: K): V? = map[key]
    override val keys: MutableSet<K> get() = map.keys
    override val values: MutableCollection<V> get() = map.values
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = map.entries
}
