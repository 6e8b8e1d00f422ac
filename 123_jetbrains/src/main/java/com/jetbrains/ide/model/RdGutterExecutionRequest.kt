/*
 * Carries a gutter id and an int start and end as an immutable value with no rd id and no reactive
 * state. Its marshaller writes the long and then the two ints, and `read` takes them back in that
 * order to build a new instance; the unused context parameter is there only to satisfy
 * `IMarshaller`. `print` lists the three fields for debugging.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdGutterExecutionRequest (
    val gutterId: Long,
    val start: Int,
    val end: Int
) : IPrintable {
    companion object : IMarshaller<RdGutterExecutionRequest> {
        override val _type: KClass<RdGutterExecutionRequest> = RdGutterExecutionRequest::class

        /**
         * The order must stay gutterId, start, end to mirror `write`; swapping the two ints would
         * silently exchange start and end.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdGutterExecutionRequest {
            val gutterId = buffer.readLong()
            val start = buffer.readInt()
            val end = buffer.readInt()
            return RdGutterExecutionRequest(gutterId, start, end)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdGutterExecutionRequest) {
            buffer.writeLong(value.gutterId)
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }

    }
    /**
     * Uses the same layout as the bindable models' `print`, with one indented line per field
     * inside parentheses.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdGutterExecutionRequest (")
        printer.indent {
            print("gutterId = "); gutterId.print(printer); println()
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
        }
        printer.print(")")
    }

}
