/*
 * Holds a list of summary items and a signature flag as a plain printable value with no id. The
 * companion marshaller writes the list, passing each element through SummaryInfoItem's marshaller,
 * then writes the flag. Read takes the values back in that order. Equality and hashing both use
 * the two fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class LookupSummaryInfo(
    val items: List<SummaryInfoItem>,
    val isSignature: Boolean
) : IPrintable {
    
    companion object : IMarshaller<LookupSummaryInfo> {
        override val _type: KClass<LookupSummaryInfo> = LookupSummaryInfo::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LookupSummaryInfo  {
            val items = buffer.readList { SummaryInfoItem.read(ctx, buffer) }
            val isSignature = buffer.readBool()
            return LookupSummaryInfo(items, isSignature)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LookupSummaryInfo)  {
            buffer.writeList(value.items) { v -> SummaryInfoItem.write(ctx, buffer, v) }
            buffer.writeBool(value.isSignature)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so null or any other type returns false.
        if (other == null || other::class != this::class) return false
        
        other as LookupSummaryInfo
        
        // List equality compares elements pairwise in order, so the same items in a different
        // order make two values unequal.
        if (items != other.items) return false
        if (isSignature != other.isSignature) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // For example, if items hashes to 5 and isSignature is true (hash 1231), the result is
        // (0*31+5)*31+1231 = 1386.
        __r = __r*31 + items.hashCode()
        __r = __r*31 + isSignature.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("LookupSummaryInfo (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("isSignature = "); isSignature.print(printer); println()
        }
        printer.print(")")
    }
}
