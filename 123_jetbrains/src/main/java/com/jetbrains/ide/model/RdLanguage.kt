/*
 * Wraps a single language name and marshals it as that one string, with equality, hashing and
 * pretty printing based on the name alone.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdLanguage (
    val name: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLanguage> {
        override val _type: KClass<RdLanguage> = RdLanguage::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLanguage  {
            // The whole serialized form is this one string, so any field added to the class has to
            // be written and read in the same position by both methods.
            val name = buffer.readString()
            return RdLanguage(name)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLanguage)  {
            buffer.writeString(value.name)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdLanguage
        
        if (name != other.name) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // With one field this works out to 0*31 + name.hashCode(), which is just the name's own
        // hash, so equal names always hash alike.
        var __r = 0
        __r = __r*31 + name.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdLanguage (")
        printer.indent {
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}
