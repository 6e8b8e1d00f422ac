// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.ViewableList

/** A list of the model; its changes reach its advisers. It is written as its id. */
class RdList<V : Any>(val valueSerializer: ISerializer<V>) : RdReactiveBase(), IMutableViewableList<V> by ViewableList() {
    companion object {
        fun <V : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<V>): RdList<V> =
            RdList(valueSerializer).withId(RdId.read(buffer))

        fun <V : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdList<V>) = value.rdid.write(buffer)
    }

    override fun toString(): String = "RdList($location)"
}
