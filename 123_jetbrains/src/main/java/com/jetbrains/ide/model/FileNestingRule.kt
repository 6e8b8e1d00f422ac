/*
 * Holds a pair of suffix strings and carries it over the wire. The companion marshaller writes and
 * reads both strings in a fixed order. Equality and hashing compare both fields, and print renders
 * them as an indented field listing.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class FileNestingRule (
    val parentSuffix: String,
    val childSuffix: String
) : IPrintable {
    companion object : IMarshaller<FileNestingRule> {
        override val _type: KClass<FileNestingRule> = FileNestingRule::class
        
        /**
         * Reads the fields in the same order write emits them; swapping either side would swap the
         * two suffixes on arrival.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileNestingRule  {
            val parentSuffix = buffer.readString()
            val childSuffix = buffer.readString()
            return FileNestingRule(parentSuffix, childSuffix)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileNestingRule)  {
            buffer.writeString(value.parentSuffix)
            buffer.writeString(value.childSuffix)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This is an exact class match rather than an is-check, so only another FileNestingRule
        // instance can compare equal.
        if (other == null || other::class != this::class) return false
        
        other as FileNestingRule
        
        if (parentSuffix != other.parentSuffix) return false
        if (childSuffix != other.childSuffix) return false
        
        return true
    }
    
    override fun hashCode(): Int  {
        // For parentSuffix "a" (hash 97) and childSuffix "b" (hash 98) this yields 31*97+98 =
        // 3105; larger results wrap around in Int arithmetic.
        var __r = 0
        __r = __r*31 + parentSuffix.hashCode()
        __r = __r*31 + childSuffix.hashCode()
        return __r
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("FileNestingRule (")
        printer.indent {
            print("parentSuffix = "); parentSuffix.print(printer); println()
            print("childSuffix = "); childSuffix.print(printer); println()
        }
        printer.print(")")
    }
    
    
}
