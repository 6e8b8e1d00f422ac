/*
 * Describes one highlighted range by start and end offsets plus a usage kind. The companion
 * marshals it as three ints in order: start, end, then the kind's enum ordinal. Reading turns the
 * ordinal back into a kind by indexing the enum's values array after a range check. Equality,
 * hashing and printing cover all three fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdLightUsage (
    val start: Int,
    val end: Int,
    val kind: RdUsageKind
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLightUsage> {
        override val _type: KClass<RdLightUsage> = RdLightUsage::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLightUsage  {
            val start = buffer.readInt()
            val end = buffer.readInt()
            // enum is sent as its ordinal
            val ordinal = buffer.readInt()
            val values = RdUsageKind.values()
            // An out-of-range ordinal fails here with IllegalArgumentException. For example, with
            // three constants only 0..2 pass, and 3 or -1 is rejected.
            require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${RdUsageKind::class.simpleName} values: [0..${values.lastIndex}]" }
            val kind = values[ordinal]
            return RdLightUsage(start, end, kind)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLightUsage)  {
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            buffer.writeInt(value.kind.ordinal)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdLightUsage
        
        if (start != other.start) return false
        if (end != other.end) return false
        if (kind != other.kind) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Fields are folded in order. For start 1 and end 2 the value is 1*31 + 2 = 33 before the
        // kind's hash is added as 33*31 + kind.hashCode().
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        __r = __r*31 + kind.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdLightUsage (")
        printer.indent {
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
            print("kind = "); kind.print(printer); println()
        }
        printer.print(")")
    }
}
