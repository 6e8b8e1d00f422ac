/*
 * Models a grid element wrapped with a column span count. content holds the nested BeGridElement
 * and columnSpan holds an Int. The marshaller writes the id, then the nested element through
 * BeGridElement's own write, then the span as an Int. read reverses these steps and reattaches the
 * id. The content is registered as a bindable child in init, so an instance from either read or
 * the public constructor has it.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeSpanColumnElement (
    val content: BeGridElement,
    val columnSpan: Int
) : RdBindableBase()
{
    //companion
    
    companion object : IMarshaller<BeSpanColumnElement> {
        override val _type: KClass<BeSpanColumnElement> = BeSpanColumnElement::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSpanColumnElement  {
            val _id = RdId.read(buffer)
            // The nested element consumes its own bytes here, so the span can only be read after
            // it finishes.
            val content = BeGridElement.read(ctx, buffer)
            // The span is stored exactly as read, with no range check, so a value of 0 or a
            // negative value passes through unchanged.
            val columnSpan = buffer.readInt()
            return BeSpanColumnElement(content, columnSpan).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSpanColumnElement)  {
            value.rdid.write(buffer)
            BeGridElement.write(ctx, buffer, value.content)
            buffer.writeInt(value.columnSpan)
        }
    }
    //initializer
    init {
        // content is the only child registered, so columnSpan, a plain Int, is not bound.
        bindableChildren.add("content" to content)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeSpanColumnElement (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("columnSpan = "); columnSpan.print(printer); println()
        }
        printer.print(")")
    }
}
