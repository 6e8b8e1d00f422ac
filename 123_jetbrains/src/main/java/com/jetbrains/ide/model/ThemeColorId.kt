/*
 * Wraps one ColorId enum value as an AbstractColor. Its marshaller writes and reads only that
 * enum, and equality, hashing and printing are all built on the same single field.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class ThemeColorId(
    val id: ColorId
) : AbstractColor() {
    //companion
    
    companion object : IMarshaller<ThemeColorId> {
        override val _type: KClass<ThemeColorId> = ThemeColorId::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ThemeColorId  {
            // The enum is the whole wire form, so read and write must stay in step; no other field
            // is sent.
            val id = buffer.readEnum<ColorId>()
            return ThemeColorId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ThemeColorId)  {
            buffer.writeEnum(value.id)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (other == null) return false
        if (this === other) return true
        // Comparing exact classes means an instance of a subclass never equals a ThemeColorId,
        // even when it has the same id.
        if (other::class != this::class) return false
        
        other as ThemeColorId
        
        if (id != other.id) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Because __r starts at 0, this gives 0*31 + id.hashCode(), so the hash is just the enum's
        // hash, which matches equals comparing only id.
        __r = __r*31 + id.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ThemeColorId (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * toString reuses print with a single-line PrettyPrinter instead of formatting the value
     * separately.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
