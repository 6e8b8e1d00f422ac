/*
 * Wraps a single SelectionRange as an immutable value that can be printed and sent over the
 * protocol. The companion marshaller hands reading and writing entirely to SelectionRange, adding
 * no id or header, so a snapshot's serialized form is exactly that of its selection. Unlike
 * TextControlModel it has no reactive members and nothing to bind.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

data class TextControlSnapshot (
    val selection: SelectionRange
) : IPrintable {
    //companion
    
    companion object : IMarshaller<TextControlSnapshot> {
        override val _type: KClass<TextControlSnapshot> = TextControlSnapshot::class
        
        /**
         * Read and write have the same single step, so the two stay in step as long as
         * SelectionRange's own pair does.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlSnapshot  {
            val selection = SelectionRange.read(ctx, buffer)
            return TextControlSnapshot(selection)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlSnapshot)  {
            SelectionRange.write(ctx, buffer, value.selection)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output has the same layout as TextControlModel's: a name line, indented fields, then
        // a closing parenthesis.
        printer.println("TextControlSnapshot (")
        printer.indent {
            print("selection = "); selection.print(printer); println()
        }
        printer.print(")")
    }
}
