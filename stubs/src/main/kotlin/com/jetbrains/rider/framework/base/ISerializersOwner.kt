// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.base

import com.jetbrains.rider.framework.ISerializers
import java.util.Collections
import java.util.WeakHashMap

/** Registers its serializers once with each set of serializers. */
interface ISerializersOwner {
    fun register(serializers: ISerializers) {
        val done = synchronized(registered) { registered.getOrPut(serializers) { HashSet() } }
        if (synchronized(done) { done.add(this) }) registerSerializersCore(serializers)
    }

    fun registerSerializersCore(serializers: ISerializers)

    private companion object {
        val registered: MutableMap<ISerializers, MutableSet<ISerializersOwner>> = Collections.synchronizedMap(WeakHashMap())
    }
}
