/*
 * Pairs a ContextKey with an integer timestamp and sends it over the protocol as two ints. The
 * companion marshaller writes the key's enum ordinal and then the timestamp, and reads them back
 * in that same order. On read, it rejects any ordinal that is not a valid index into
 * ContextKey.values(). print renders both fields on indented lines between "ContextPair (" and
 * ")".
 */
package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ContextPair (
    val key: ContextKey,
    val timestamp: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ContextPair> {
        override val _type: KClass<ContextPair> = ContextPair::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ContextPair  {
            val ordinal = buffer.readInt()
            val values = ContextKey.values()
            // An ordinal outside the enum's indices throws instead of indexing past the array. For
            // example, if ContextKey had three constants, the valid range would be [0..2], and an
            // incoming 3 would fail here.
            if (ordinal !in values.indices) throw IllegalArgumentException("'$ordinal' not in range of ${ContextKey::class.simpleName} values: [0..${values.lastIndex}]")
            return ContextPair(
                values[ordinal],
                buffer.readInt()
            )
        }
        
        /**
         * The write order must mirror read: ordinal first, timestamp second. Swapping either side
         * would misread every pair.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ContextPair)  {
            buffer.writeInt(value.key.ordinal)
            buffer.writeInt(value.timestamp)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ContextPair (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("timestamp = "); timestamp.print(printer); println()
        }
        printer.print(")")
    }
}
