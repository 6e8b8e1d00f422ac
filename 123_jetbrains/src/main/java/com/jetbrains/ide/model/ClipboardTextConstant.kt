/*
 * Holds one nullable string, marshalled with a nullable wrapper so that a null text survives a
 * write and read round trip. Equality, hashing and printing all follow that single field, in the
 * same pattern as the other value types in this package.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ClipboardTextConstant (
    val text: String?
) : RdDataConstant() {
    
    companion object : IMarshaller<ClipboardTextConstant> {
        override val _type: KClass<ClipboardTextConstant> = ClipboardTextConstant::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ClipboardTextConstant  {
            // readNullable mirrors the writeNullable call in write, and read and write must keep
            // the same order of calls for the buffer contents to line up.
            val text = buffer.readNullable{buffer.readString()}
            return ClipboardTextConstant(text)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ClipboardTextConstant)  {
            buffer.writeNullable(value.text) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact runtime classes are compared, so an instance of a subclass never counts as equal.
        if (other == null || other::class != this::class) return false
        
        other as ClipboardTextConstant
        
        if (text != other.text) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // A null text hashes to 0, so two instances with null text are equal and share the hash 0.
        __r = __r*31 + if (text != null) text.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ClipboardTextConstant (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * toString renders the same text as print, on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
