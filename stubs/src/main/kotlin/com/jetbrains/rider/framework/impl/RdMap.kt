// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.ViewableMap

/** A map of the model; its changes reach its advisers. It is written as its id. */
class RdMap<K : Any, V : Any>(val keySerializer: ISerializer<K>, val valueSerializer: ISerializer<V>) : RdReactiveBase(),
    IMutableViewableMap<K, V> by ViewableMap() {
    companion object {
        fun <K : Any, V : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, keySerializer: ISerializer<K>, valueSerializer: ISerializer<V>): RdMap<K, V> =
            RdMap(keySerializer, valueSerializer).withId(RdId.read(buffer))

        fun <K : Any, V : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMap<K, V>) = value.rdid.write(buffer)
    }

    override fun toString(): String = "RdMap($location)"
}
