/*
 * Carries an optional url as a value sent over the protocol. A companion marshaller reads and
 * writes the value, and print gives it a multi-line printed form.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class QuickDocNavigationArgs (
    val url: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<QuickDocNavigationArgs> {
        override val _type: KClass<QuickDocNavigationArgs> = QuickDocNavigationArgs::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): QuickDocNavigationArgs  {
            // The url is read through readNullable, which must mirror writeNullable in write so
            // that a null url survives the round trip.
            val url = buffer.readNullable { buffer.readString() }
            return QuickDocNavigationArgs(url)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocNavigationArgs)  {
            buffer.writeNullable(value.url) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("QuickDocNavigationArgs (")
        printer.indent {
            // The url line is printed one level indented, between the header line and the closing
            // parenthesis.
            print("url = "); url.print(printer); println()
        }
        printer.print(")")
    }
}
