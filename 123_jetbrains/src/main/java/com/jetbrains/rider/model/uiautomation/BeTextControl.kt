/*
 * Defines a text-display control model on the plain control base, with a reactive optional text
 * property and a fixed read-only flag. Its companion marshaller writes the id, the three inherited
 * properties and the text property, then readOnly as a raw boolean. read consumes these in the
 * same order before attaching the id. readOnly is an immutable constructor value, set only when
 * the object is built, either by the public constructor or by read.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * readOnly is a plain Boolean rather than a property, so it is never registered as a bindable
 * child and cannot change after construction.
 */
class BeTextControl private constructor(
    private val _text: RdOptionalProperty<String>,
    val readOnly: Boolean,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeTextControl> {
        override val _type: KClass<BeTextControl> = BeTextControl::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTextControl  {
            // The order must match write exactly. readOnly comes last as a single bool after all
            // property records, so reading it earlier would consume bytes that belong to the
            // properties.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val readOnly = buffer.readBool()
            return BeTextControl(_text, readOnly, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTextControl)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._text)
            // Only the value readOnly holds at write time is sent, since it is written directly to
            // the buffer.
            buffer.writeBool(value.readOnly)
        }
        
        
    }
    //fields
    val text: IOptProperty<String> get() = _text
    //initializer
    init {
        // Only text becomes a bindable child, while readOnly is serialized but not bound.
        _text.optimizeNested = true
        bindableChildren.add("text" to _text)
    }
    
    //secondary constructor
    constructor(
        readOnly: Boolean
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        readOnly,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeTextControl (")
        printer.indent {
            print("text = "); _text.print(printer); println()
            // readOnly is printed through the imported print extension, because a plain Boolean
            // has no print member of its own.
            print("readOnly = "); readOnly.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
