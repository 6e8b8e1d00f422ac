/*
 * Defines a search-box control model that adds an optional string text property to the enabled,
 * control id and visibility properties it hands to BeControl. The companion object is its
 * marshaller. write emits the id, then enabled, controlId, visible and text, and read consumes the
 * same fields in the same order before attaching the id with withId. The text property is flagged
 * with optimizeNested and registered as a bindable child named "text" whenever an instance is
 * built, whether by read or by the no-argument constructor.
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

class BeSearchBox private constructor(
    private val _text: RdOptionalProperty<String>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    //companion
    
    companion object : IMarshaller<BeSearchBox> {
        override val _type: KClass<BeSearchBox> = BeSearchBox::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSearchBox  {
            // The id comes first because write puts value.rdid at the front of the buffer.
            val _id = RdId.read(buffer)
            // The inherited properties are read before text, even though the constructor takes
            // text first. This order must match write exactly, or every later field is decoded
            // with the wrong marshaller.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The arguments are put back into the constructor's parameter order here, with text
            // first.
            return BeSearchBox(_text, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSearchBox)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // Text goes last, mirroring read, so any new field has to be added at the same
            // position in both methods.
            RdOptionalProperty.write(ctx, buffer, value._text)
        }
    }
    //fields
    val text: IOptProperty<String> get() = _text as IOptProperty<String>
    //initializer
    init {
        // This is set in an init block so it holds for instances from both read and the public
        // constructor.
        _text.optimizeNested = true
    }
    
    init {
        bindableChildren.add("text" to _text)
    }
    //secondary constructor
    constructor() : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String), 
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), 
        RdOptionalProperty<String>(FrameworkMarshallers.String), 
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeSearchBox (")
        printer.indent {
            // The printed output lists text before the inherited properties, unlike the buffer
            // order, so it does not reflect the serialized layout.
            print("text = "); _text.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
