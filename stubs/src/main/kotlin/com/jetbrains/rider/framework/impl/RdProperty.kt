// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property

/** A property of the model with a value from the start. It is written as its id and its value. */
class RdProperty<T>(defaultValue: T, val valueSerializer: ISerializer<T>) : RdReactiveBase(), IProperty<T> {
    private val property = Property(defaultValue)

    override var value: T
        get() = property.value
        set(v) { property.value = v }
    override val change get() = property.change

    companion object {
        fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdProperty<T> {
            val id = RdId.read(buffer)
            return RdProperty(valueSerializer.read(ctx, buffer), valueSerializer).withId(id)
        }

        fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProperty<T>) {
            value.rdid.write(buffer)
            value.valueSerializer.write(ctx, buffer, value.value)
        }
    }
}
