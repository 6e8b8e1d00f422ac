/*
 * Defines a UI control model holding a reactive optional text and a nullable icon, on top of the
 * enabled, controlId and visible properties it passes to BeControl. The companion marshaller
 * writes an instance as its id, then the three base properties, then text and icon, and read
 * consumes them in exactly that order, so both sides must change together. The init block
 * registers text and icon as named bindable children. The no-argument constructor builds fresh
 * unset properties, with the icon starting at null.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.Icon
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeHeader private constructor(
    private val _text: RdOptionalProperty<String>,
    private val _icon: RdProperty<Icon?>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeHeader> {
        override val _type: KClass<BeHeader> = BeHeader::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeHeader  {
            // The id is read first but attached only after construction, through withId; the base
            // properties follow in the same order write emits them.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // Icon is polymorphic, so its concrete subtype is resolved while reading; the nullable
            // wrapper lets a null icon travel as a value.
            val _icon = RdProperty.read(ctx, buffer, __IconNullableSerializer)
            // Arguments go in constructor order (text, icon, then base properties), not wire
            // order; _text and _controlId are both optional String properties, so swapping them
            // would still compile but mix up the data.
            val res = BeHeader(_text, _icon, _enabled, _controlId, _visible)
            return res.withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeHeader)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._text)
            RdProperty.write(ctx, buffer, value._icon)
        }
        
        
        /**
         * Shared by read and the no-argument constructor, so both use the same nullable
         * polymorphic marshaller for the icon.
         */
        private val __IconNullableSerializer = AbstractPolymorphic(Icon).nullable
        
    }
    //fields
    val text: IOptProperty<String> get() = _text
    val icon: IProperty<Icon?> get() = _icon
    //initializer
    init {
        _text.optimizeNested = true
        _icon.optimizeNested = true
        bindableChildren.add("text" to _text)
        bindableChildren.add("icon" to _icon)
    }
    
    
    //secondary constructor
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.String),
        RdProperty(null, __IconNullableSerializer),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Own fields print before inherited ones, unlike the wire order; this only affects
        // display.
        printer.println("BeHeader (")
        printer.indent {
            print("text = "); _text.print(printer); println()
            print("icon = "); _icon.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    
}
