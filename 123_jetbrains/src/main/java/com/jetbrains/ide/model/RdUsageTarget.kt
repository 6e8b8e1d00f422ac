/*
 * RdUsageTarget is a bindable model entity carrying an index, a name, an optional Icon and a
 * reactive optional Boolean validity property. The companion marshaller writes the entity's RdId
 * first, then index, name, the property and a nullable polymorphic icon; read consumes the same
 * sequence and reattaches the id with withId. Callers use the public constructor, which creates a
 * fresh property. The private constructor lets read inject the deserialized one. Both init blocks
 * mark the property and register it as a bindable child named "isValid".
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor receives the property ready-made so deserialization can pass in the
 * instance read from the buffer.
 */
class RdUsageTarget private constructor(
    val index: Int,
    val name: String,
    private val _isValid: RdOptionalProperty<Boolean>,
    val icon: Icon?
) : RdBindableBase() {
    companion object : IMarshaller<RdUsageTarget> {
        override val _type: KClass<RdUsageTarget> = RdUsageTarget::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageTarget  {
            // The id comes first because write emits rdid before any field; withId later gives the
            // rebuilt entity that same id.
            val _id = RdId.read(buffer)
            val index = buffer.readInt()
            val name = buffer.readString()
            val _isValid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The icon's concrete subtype is resolved through ctx.serializers, and readNullable
            // lets an absent icon come back as null.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, Icon) }
            return RdUsageTarget(index, name, _isValid, icon).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageTarget)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.index)
            buffer.writeString(value.name)
            RdOptionalProperty.write(ctx, buffer, value._isValid)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }

    }
    //fields
    val isValid : IOptProperty<Boolean> get() = _isValid
    //initializer
    init {
        _isValid.optimizeNested = true
    }

    init {
        // This registers the property under the name "isValid" so it takes part in this entity's
        // binding. Init blocks run in source order, so optimizeNested is already set by this
        // point.
        bindableChildren.add("isValid" to _isValid)
    }

    //public constructor
    constructor(
        index: Int,
        name: String,
        icon: Icon?
    ) : this(
        index,
        name,
        RdOptionalProperty(FrameworkMarshallers.Bool), icon
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageTarget (")
        printer.indent {
            print("index = "); index.print(printer); println()
            print("name = "); name.print(printer); println()
            // This prints the backing property itself rather than an unwrapped Boolean, since the
            // value may be unset.
            print("isValid = "); _isValid.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
