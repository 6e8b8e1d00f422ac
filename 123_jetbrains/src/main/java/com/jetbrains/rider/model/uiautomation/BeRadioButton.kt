/*
 * Models a radio button for the rd protocol as one optional boolean property plus a label, layered
 * on BeControl's enabled, id and visibility properties. The companion marshaller serializes the
 * id, the inherited properties, the boolean and the label in one order that read and write must
 * share. The init block registers the nested members as bindable children, and print renders the
 * state for debugging.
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
import kotlin.reflect.KClass

class BeRadioButton private constructor(
    private val _property: RdOptionalProperty<Boolean>,
    val description: BeLabel,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    /**
     * Exposes the boolean only through IOptProperty; the private field stays reachable by the
     * companion for serialization.
     */
    val property : IOptProperty<Boolean> get() = _property as IOptProperty<Boolean>
    //constructor
    constructor(description: BeLabel) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //companion
    
    companion object : IMarshaller<BeRadioButton> {
        override val _type: KClass<BeRadioButton> = BeRadioButton::class
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeRadioButton {
            // The order here must match write: id, enabled, controlId, visible, property,
            // description. Any mismatch misreads every later field.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _property = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val description = BeLabel.read(ctx, buffer)
            // withId attaches the id read above, so a write-then-read round trip keeps the same
            // rdid.
            return BeRadioButton(_property, description, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeRadioButton) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // The button's own property follows the inherited ones, mirroring read.
            RdOptionalProperty.write(ctx, buffer, value._property)
            BeLabel.write(ctx, buffer, value.description)
        }
        
        
    }
    
    //initializer
    init {
        // Only the boolean property gets this flag, set before it is registered below.
        _property.optimizeNested = true
        
        // Registers the boolean and the label in the inherited bindableChildren list under these
        // names.
        bindableChildren.add("property" to _property)
        bindableChildren.add("description" to description)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Own members print before inherited ones, one per line inside an indented block, with no
        // newline after the closing parenthesis.
        printer.println("BeRadioButton (")
        printer.indent {
            print("property = "); _property.print(printer); println()
            print("description = "); description.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
