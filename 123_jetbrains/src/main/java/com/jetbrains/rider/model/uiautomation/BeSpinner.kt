/*
 * Describes a numeric spinner control: an optional, reactive integer value with a minimum and
 * maximum fixed at construction. The companion marshaller writes the id, the three properties
 * handed to BeControl, the value property, then the two bounds as raw ints. read consumes them in
 * that same order. Only value is registered as a bindable child; the bounds are plain fields.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeSpinner : BeControl {
    companion object : IMarshaller<BeSpinner> {
        override val _type: KClass<BeSpinner> = BeSpinner::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSpinner  {
            val id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // The bounds follow the value property as plain ints, minimum first. Swapping these
            // two reads, or the matching writes, would swap the range.
            val minValue = buffer.readInt()
            val maxValue = buffer.readInt()
            return BeSpinner(_value, minValue, maxValue, _enabled, _controlId, _visible).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSpinner)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeInt(value.minValue)
            buffer.writeInt(value.maxValue)
        }
        
        
    }
    /**
     * Optional, so a spinner can exist before any value is chosen. Callers get it only through
     * value.
     */
    private  val _value : RdOptionalProperty<Int>
    val value : IOptProperty<Int> get() = _value
    /**
     * minValue and maxValue are plain fields rather than properties. They travel once with the
     * spinner and cannot change afterwards.
     */
    val minValue : Int
    val maxValue : Int
    
    
    private constructor(value: RdOptionalProperty<Int>, minValue: Int, maxValue: Int, _enabled: RdOptionalProperty<Boolean>, _controlId: RdOptionalProperty<String>, _visible: RdOptionalProperty<ControlVisibility>) : super(_enabled, _controlId, _visible) {
        _value = value
        this.minValue = minValue
        this.maxValue = maxValue
        // optimizeNested is set before the property is registered, so the setting is already in
        // place when the spinner is bound.
        _value.optimizeNested = true
        bindableChildren.add("value" to _value)
    }
    /**
     * Public entry point: the value and the BeControl properties start empty, and only the range
     * is required, for example BeSpinner(0, 100).
     */
    constructor(minValue: Int, maxValue: Int) : this(
        RdOptionalProperty(FrameworkMarshallers.Int),
        minValue,
        maxValue,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    
    /**
     * Prints the fields in a different order from the wire order. It is for display only and does
     * not affect serialization.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeSpinner (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("minValue = "); minValue.print(printer); println()
            print("maxValue = "); maxValue.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
