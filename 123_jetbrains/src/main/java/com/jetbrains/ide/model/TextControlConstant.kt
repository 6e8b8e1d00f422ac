/*
 * Wraps an optional text control id as a data constant and carries a companion marshaller that
 * reads and writes it, along with value equality, hashing and pretty printing. The id is stored as
 * a boolean presence flag followed by the id's own encoding, so reads and writes must keep this
 * same layout.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class TextControlConstant (val id: TextControlId?) : RdDataConstant() {
    companion object : IMarshaller<TextControlConstant> {
        override val _type: KClass<TextControlConstant> = TextControlConstant::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlConstant {
            // A false flag yields a null id, and no further bytes are read for it.
            val id = if (buffer.readBoolean()) { com.jetbrains.ide.model.TextControlId.read(ctx, buffer) } else null
            return TextControlConstant(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlConstant)  {
            buffer.writeNullable(value.id) { com.jetbrains.ide.model.TextControlId.write(ctx, buffer, it) }
        }
    }
    
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // The exact runtime classes are compared, so an instance of a subclass never equals this
        // one.
        if(other == null || other::class != this::class) return false
        
        other as TextControlConstant
        if (id != other.id) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // With one field, the result is simply the id's hash, or 0 when the id is null.
        __r = __r*31 + if (id != null) id.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("TextControlConstant (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Renders through a single-line printer, reusing print for the same text.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
