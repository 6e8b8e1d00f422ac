/*
 * Bundles a SelectionRange with the SelectionVersion it belongs to and serializes them as one
 * value. It does this by handing each part to its own companion marshaller, the range first and
 * the version second. Equality, hashing and pretty printing also defer to the two parts, so two
 * instances are equal only when both the range and the version match.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

data class SelectionRangeWithVersion (
    val selection: SelectionRange,
    val version: SelectionVersion
) : IPrintable {
    
    companion object : IMarshaller<SelectionRangeWithVersion> {
        override val _type: KClass<SelectionRangeWithVersion> = SelectionRangeWithVersion::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectionRangeWithVersion {
            // The range must be read before the version because write below emits them in that
            // order. Nothing in this layout marks which field is which, so order alone decides how
            // the buffer is split.
            val selection = SelectionRange.read(ctx, buffer)
            val version = SelectionVersion.read(ctx, buffer)
            return SelectionRangeWithVersion(selection, version)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectionRangeWithVersion)  {
            SelectionRange.write(ctx, buffer, value.selection)
            SelectionVersion.write(ctx, buffer, value.version)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as SelectionRangeWithVersion
        
        if (selection != other.selection) return false
        if (version != other.version) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With a range that hashes to 5 and a version that hashes to 2, the result is
        // (0*31+5)*31+2 = 157.
        __r = __r*31 + selection.hashCode()
        __r = __r*31 + version.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SelectionRangeWithVersion (")
        printer.indent {
            print("selection = "); selection.print(printer); println()
            print("version = "); version.print(printer); println()
        }
        printer.print(")")
    }
}
