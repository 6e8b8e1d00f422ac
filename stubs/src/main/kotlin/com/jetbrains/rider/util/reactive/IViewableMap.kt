// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

/** A map whose adds, updates and removes are told to its advisers; a view lives while its entry stays. */
interface IViewableMap<K : Any, V : Any> : Map<K, V>, ISource<IViewableMap.Event<K, V>> {
    sealed class Event<K, V>(val key: K) {
        class Add<K, V>(key: K, val newValue: V) : Event<K, V>(key)
        class Update<K, V>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)
        class Remove<K, V>(key: K, val oldValue: V) : Event<K, V>(key)

        val newValueOpt: V?
            get() = when (this) {
                is Add -> newValue
                is Update -> newValue
                is Remove -> null
            }
    }

    fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
        val entries = HashMap<K, com.jetbrains.rider.util.lifetime.LifetimeDefinition>()
        lifetime.add { entries.values.toList().forEach { it.terminate() } }
        advise(lifetime) { event ->
            entries.remove(event.key)?.terminate()
            event.newValueOpt?.let { v ->
                val def = Lifetime.create(lifetime)
                entries[event.key] = def
                handler(def.lifetime, event.key, v)
            }
        }
    }

    fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) =
        view(lifetime) { lt: Lifetime, k: K, v: V -> handler(lt, java.util.AbstractMap.SimpleImmutableEntry(k, v)) }
}
