/*
 * Pairs a text control id with a bindable LastFocusedTextControl so the pair can be sent over the
 * protocol. The companion marshaller writes the tuple's rdid, then the id, then the control, and
 * reads them back in that same order, restoring the rdid with withId. The init block registers the
 * control as a bindable child so it is bound together with the tuple.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class TextControlTuple private constructor(
    val id: TextControlId,
    val textControl: LastFocusedTextControl
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<TextControlTuple> {
        override val _type: KClass<TextControlTuple> = TextControlTuple::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlTuple  {
            // The read order must match write field for field; reading the rdid first lets withId
            // give the rebuilt tuple the same identity it was written with.
            val _id = RdId.read(buffer)
            val id = TextControlId.read(ctx, buffer)
            val textControl = LastFocusedTextControl.read(ctx, buffer)
            return TextControlTuple(id, textControl).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlTuple)  {
            value.rdid.write(buffer)
            TextControlId.write(ctx, buffer, value.id)
            LastFocusedTextControl.write(ctx, buffer, value.textControl)
        }
        
        
    }
    //initializer
    init {
        // Only textControl is registered here and id is not, so binding the tuple binds the
        // control under the name "textControl".
        bindableChildren.add("textControl" to textControl)
    }
    //secondary constructor
    constructor(
        id: TextControlId
    ) : this(
        id,
        LastFocusedTextControl()
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TextControlTuple (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("textControl = "); textControl.print(printer); println()
        }
        printer.print(")")
    }
}
