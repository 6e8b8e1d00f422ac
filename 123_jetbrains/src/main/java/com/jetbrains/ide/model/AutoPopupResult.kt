/*
 * Immutable result sent over the protocol that pairs a show/hide decision with an integer typing
 * timestamp. Its companion marshaller writes the boolean first and the integer second, and reads
 * them back in that same order. Equality and hashing use both fields, and print renders them as an
 * indented block.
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

data class AutoPopupResult (
    val shouldBeShown: Boolean,
    val typingTimeStamp: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<AutoPopupResult> {
        override val _type: KClass<AutoPopupResult> = AutoPopupResult::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AutoPopupResult  {
            // Must mirror write's order, boolean then integer; otherwise the bytes would be
            // interpreted as the wrong field.
            val shouldBeShown = buffer.readBool()
            val typingTimeStamp = buffer.readInt()
            return AutoPopupResult(shouldBeShown, typingTimeStamp)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AutoPopupResult)  {
            buffer.writeBool(value.shouldBeShown)
            buffer.writeInt(value.typingTimeStamp)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Only an object of the very same class can be equal, after which both fields must match.
        if (other == null || other::class != this::class) return false
        
        other as AutoPopupResult
        
        if (shouldBeShown != other.shouldBeShown) return false
        if (typingTimeStamp != other.typingTimeStamp) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Combines the fields with multiplier 31, using the JVM boolean hash of 1231 for true and
        // 1237 for false; for example true with timestamp 5 gives 1231*31 + 5 = 38166.
        var __r = 0
        __r = __r*31 + shouldBeShown.hashCode()
        __r = __r*31 + typingTimeStamp.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Renders "AutoPopupResult (" followed by one indented line for each of the two fields and
        // then ")".
        printer.println("AutoPopupResult (")
        printer.indent {
            print("shouldBeShown = "); shouldBeShown.print(printer); println()
            print("typingTimeStamp = "); typingTimeStamp.print(printer); println()
        }
        printer.print(")")
    }
}
