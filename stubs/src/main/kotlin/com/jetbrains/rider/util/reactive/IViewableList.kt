// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

/** A list whose adds, updates and removes are told to its advisers; a view lives while its element stays. */
interface IViewableList<V : Any> : List<V>, ISource<IViewableList.Event<V>> {
    sealed class Event<V>(val index: Int) {
        class Add<V>(index: Int, val newValue: V) : Event<V>(index)
        class Update<V>(index: Int, val oldValue: V, val newValue: V) : Event<V>(index)
        class Remove<V>(index: Int, val oldValue: V) : Event<V>(index)

        val newValueOpt: V?
            get() = when (this) {
                is Add -> newValue
                is Update -> newValue
                is Remove -> null
            }
    }

    fun view(lifetime: Lifetime, handler: (Lifetime, Int, V) -> Unit) {
        val entries = ArrayList<com.jetbrains.rider.util.lifetime.LifetimeDefinition>()
        advise(lifetime) { event ->
            when (event) {
                is Event.Add -> Lifetime.create(lifetime).also { entries.add(event.index, it); handler(it, event.index, event.newValue) }
                is Event.Update -> {
                    entries[event.index].terminate()
                    Lifetime.create(lifetime).also { entries[event.index] = it; handler(it, event.index, event.newValue) }
                }
                is Event.Remove -> entries.removeAt(event.index).terminate()
            }
        }
    }
}
