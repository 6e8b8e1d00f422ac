/*
 * Carries a usage's index, a grouping rule name and a flag for whether focus should be requested.
 * The companion marshaller writes and reads an int, a plain string and a boolean in that fixed
 * order. The two sides must stay in step, or every later value is misread. Equality, hashing and
 * pretty printing each cover all three fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.*
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Contains the information needed to navigate to a usage group.
 */
data class RdUsageGroupNavigationData (
    val usageIndex: Int,
    val groupingRuleName: String,
    val requestFocus: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdUsageGroupNavigationData> {
        override val _type: KClass<RdUsageGroupNavigationData> = RdUsageGroupNavigationData::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroupNavigationData  {
            val usageIndex = buffer.readInt()
            // Unlike RdUsageGroup, the rule name is read as a plain string rather than through
            // ctx.readInterned, so ctx goes unused in both read and write.
            val groupingRuleName = buffer.readString()
            val requestFocus = buffer.readBool()
            return RdUsageGroupNavigationData(usageIndex, groupingRuleName, requestFocus)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroupNavigationData)  {
            buffer.writeInt(value.usageIndex)
            buffer.writeString(value.groupingRuleName)
            buffer.writeBool(value.requestFocus)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Runtime classes must match exactly, and a null other returns false before the cast
        // below.
        if (other == null || other::class != this::class) return false
        
        other as RdUsageGroupNavigationData
        
        if (usageIndex != other.usageIndex) return false
        if (groupingRuleName != other.groupingRuleName) return false
        if (requestFocus != other.requestFocus) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + usageIndex.hashCode()
        __r = __r*31 + groupingRuleName.hashCode()
        // For example, usageIndex 2 and a rule name hash h give 1922 + 31h +
        // requestFocus.hashCode(), since each earlier field is multiplied by 31 once per later
        // field.
        __r = __r*31 + requestFocus.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageGroupNavigationData (")
        printer.indent {
            print("usageIndex = "); usageIndex.print(printer); println()
            print("groupingRuleName = "); groupingRuleName.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
