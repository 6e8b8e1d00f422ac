/*
 * Describes a text control that adds editable text, an optional language description and a
 * read-only flag to the shared control state it gets from BeControl, and defines how it crosses
 * the protocol. The companion marshaller writes and reads the fields in one fixed order, so each
 * read must mirror its write. At construction the text property is tuned and then registered as a
 * bindable child. The print method renders every field, inherited ones included.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.RdLanguage
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * ## BeTextControlWithLanguage model object
 *
 * ### Properties:
 * * Text
 * * Language description.
 * * 'Is read-only' flag.
 */
class BeTextControlWithLanguage private constructor(
    private val _text: RdOptionalProperty<String>,
    val language: RdLanguage?,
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
    
    companion object : IMarshaller<BeTextControlWithLanguage> {
        /**
         * Type token that pairs this marshaller with BeTextControlWithLanguage.
         */
        override val _type: KClass<BeTextControlWithLanguage> = BeTextControlWithLanguage::class
        
        /**
         * Rebuilds an instance by reading in exactly the order write emits: id, the three
         * inherited properties, text, the nullable language, then the flag. Any change to one
         * method must be made to the other too, or later fields are decoded from the wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTextControlWithLanguage  {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // Language may be absent, so it goes through readNullable, which pairs with
            // writeNullable in write.
            val language = buffer.readNullable{ RdLanguage.read(ctx, buffer) }
            val readOnly = buffer.readBool()
            // withId attaches the identifier read first, so the rebuilt object keeps the id of the
            // object that was written.
            return BeTextControlWithLanguage(_text, language, readOnly, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTextControlWithLanguage)  {
            // The id goes first because read consumes it before any other field.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._text)
            buffer.writeNullable(value.language){ RdLanguage.write(ctx, buffer, it) }
            // readOnly is a plain Boolean rather than a property, so its value is fixed for the
            // life of the object and is sent once as a single value.
            buffer.writeBool(value.readOnly)
        }
        
        
    }
    //fields
    val text: IOptProperty<String>
        get() = _text
    //initializer
    init {
        // Kotlin runs init blocks in source order, so this setting is applied before the text
        // property is registered in the next block.
        _text.optimizeNested = true
    }
    
    init {
        // Only text is added here, under the name "text". Language and readOnly are plain values
        // and are never registered as bindable.
        bindableChildren.add("text" to _text)
    }
    //secondary constructor
    constructor(language: RdLanguage?, readOnly: Boolean) : this (
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        language,
        readOnly,
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeTextControlWithLanguage (")
        printer.indent {
            print("text = "); _text.print(printer); println()
            // language may be null, so this line prints whatever the print extension produces for
            // an absent value.
            print("language = "); language.print(printer); println()
            print("readOnly = "); readOnly.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
