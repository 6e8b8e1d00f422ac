/*
 * Wraps one raw key string, and its companion marshaller puts that string on the wire as the whole
 * object; print shows the key inside an indented block.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class KeyPathComponents (
    val rawKey: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<KeyPathComponents> {
        override val _type: KClass<KeyPathComponents> = KeyPathComponents::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): KeyPathComponents  {
            // The object is nothing but this string, so no other field is read. Any field added to
            // the class must be read here and written in write at the same position.
            val rawKey = buffer.readString()
            return KeyPathComponents(rawKey)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: KeyPathComponents)  {
            buffer.writeString(value.rawKey)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("KeyPathComponents (")
        printer.indent {
            print("rawKey = "); rawKey.print(printer); println()
        }
        printer.print(")")
    }
}
