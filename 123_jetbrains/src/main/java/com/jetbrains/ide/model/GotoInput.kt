/*
 * Holds a search request's text, a scope flag and a request id, and converts it to and from a
 * buffer through its companion marshaller. The read method takes the fields in the same order that
 * write puts them, which is string, boolean, then int, so a change to one method must be made in
 * the other. The equals and hashCode methods cover all three fields, and print writes an indented
 * form with one field on each line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class GotoInput (
    val text: String,
    val scope: Boolean,
    val requestId: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<GotoInput> {
        override val _type: KClass<GotoInput> = GotoInput::class
        
        /**
         * The fields are read back in the exact order write emits them. If either order changed
         * alone, every later value in the buffer would be decoded from the wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GotoInput  {
            val text_local = buffer.readString()
            val scope_local = buffer.readBool()
            val requestId_local = buffer.readInt()
            return GotoInput(text_local, scope_local, requestId_local)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GotoInput)  {
            buffer.writeString(value.text)
            buffer.writeBool(value.scope)
            buffer.writeInt(value.requestId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This compares runtime classes exactly, so a null or an object of any other class is
        // never equal.
        if (other == null || other::class != this::class) return false
        
        other as GotoInput
        
        if (text != other.text) return false
        if (scope != other.scope) return false
        if (requestId != other.requestId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Each field hash is folded in with multiplier 31, in declaration order. For example, text
        // hash 5, scope false (hash 1237) and requestId 2 give (5*31+1237)*31+2 = 43154.
        var __r = 0
        __r = __r*31 + text.hashCode()
        __r = __r*31 + scope.hashCode()
        __r = __r*31 + requestId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GotoInput (")
        // Inside the block, print and println go to the indented printer, and each field value
        // prints itself through its own print extension.
        printer.indent {
            print("text = "); text.print(printer); println()
            print("scope = "); scope.print(printer); println()
            print("requestId = "); requestId.print(printer); println()
        }
        printer.print(")")
    }
}
