// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IAsyncSignal
import com.jetbrains.rider.util.reactive.Signal

/** A signal of the model: what is fired reaches its advisers. It is written as its id. */
class RdSignal<T>(val valueSerializer: ISerializer<T>) : RdReactiveBase(), IAsyncSignal<T> {
    private val signal = Signal<T>()

    override fun fire(value: T) = signal.fire(value)
    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = signal.advise(lifetime, handler)

    companion object {
        fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdSignal<T> =
            RdSignal(valueSerializer).withId(RdId.read(buffer))

        fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSignal<T>) = value.rdid.write(buffer)
    }
}
