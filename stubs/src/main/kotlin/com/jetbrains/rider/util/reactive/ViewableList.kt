// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

/** A kept list that tells its changes; advising gets the present elements first. */
open class ViewableList<V : Any> : AbstractMutableList<V>(), IMutableViewableList<V> {
    private val list = ArrayList<V>()
    private val changes = Signal<IViewableList.Event<V>>()

    override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<V>) -> Unit) {
        if (lifetime.isTerminated) return
        changes.advise(lifetime, handler)
        list.toList().forEachIndexed { i, v -> handler(IViewableList.Event.Add(i, v)) }
    }

    override val size: Int get() = list.size
    override fun get(index: Int): V = list[index]

    override fun add(index: Int, element: V) {
        list.add(index, element)
        changes.fire(IViewableList.Event.Add(index, element))
    }

    override fun set(index: Int, element: V): V {
        val old = list.set(index, element)
        if (old != element) changes.fire(IViewableList.Event.Update(index, old, element))
        return old
    }

    override fun removeAt(index: Int): V {
        val old = list.removeAt(index)
        changes.fire(IViewableList.Event.Remove(index, old))
        return old
    }
}
