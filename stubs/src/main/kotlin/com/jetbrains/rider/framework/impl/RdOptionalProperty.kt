// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.OptProperty

/** A property of the model that starts unset. It is written as its id and its value, if set. */
class RdOptionalProperty<T : Any>(val valueSerializer: ISerializer<T>) : RdReactiveBase(), IOptProperty<T> {
    private val property = OptProperty<T>()

    override val valueOrNull: T? get() = property.valueOrNull
    override val change get() = property.change
    /**
     * Setting here only changes the local value and fires its change. The platform's property also
     * sends the new value to the other side once it is bound.
     */
    override fun set(newValue: T) = property.set(newValue)

    override fun bind(lifetime: Lifetime, parent: com.jetbrains.rider.framework.IRdDynamic, name: String) {
        super.bind(lifetime, parent, name)
        (valueOrNull as? RdBindableBase)?.bind(lifetime, this, "\$")
    }

    companion object {
        fun <T : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdOptionalProperty<T> {
            val res = RdOptionalProperty(valueSerializer).withId(RdId.read(buffer))
            buffer.readNullable { valueSerializer.read(ctx, buffer) }?.let { res.set(it) }
            return res
        }

        fun <T : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOptionalProperty<T>) {
            value.rdid.write(buffer)
            buffer.writeNullable(value.valueOrNull) { value.valueSerializer.write(ctx, buffer, it) }
        }
    }
}
