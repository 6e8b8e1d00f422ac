/*
 * Holds a list of signature items, an optional index of the matched signature and a range, and
 * converts them to and from a buffer through the companion marshaller. The marshaller writes the
 * item count, then each item, then the optional index, then the range. `read` must consume the
 * fields in exactly that order. `print` renders the same fields as an indented text block.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ParameterInfoContext (
        val items: List<SignatureItem>,
        val matchedSignature: Int?,
        val range: Range
): IPrintable {

    companion object : IMarshaller<ParameterInfoContext> {
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ParameterInfoContext)  {
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                SignatureItem.write(ctx, buffer, v)
            }
            // The matching read expects a boolean flag first, and an int only when the flag is
            // true.
            writeNullable(buffer, value.matchedSignature) { Int ->
                buffer.writeInt(Int)
            }

            Range.write(ctx, buffer, value.range)
        }


        override val _type: KClass<ParameterInfoContext> = ParameterInfoContext::class

        @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ParameterInfoContext  {
            val items_size = buffer.readInt()
            // A negative count is rejected before `ArrayList` is given it as a capacity. A count
            // of zero yields an empty list.
            if (items_size < 0) throw NullPointerException("Length of array is negative: $items_size")
            val items = ArrayList<SignatureItem>(items_size)
            repeat(items_size) {
                items.add(SignatureItem.read(ctx, buffer))
            }

            // A false flag gives a null `matchedSignature` and reads no further bytes for this
            // field.
            val matchedSignature_m = if (buffer.readBoolean()) {
                buffer.readInt()
            } else {
                null
            }

            val range_m = Range.read(ctx, buffer)
            return ParameterInfoContext(items, matchedSignature_m, range_m)
        }
    }


    /**
     * The output has the form `ParameterInfoContext (`, then one indented `name = value` line per
     * field, then a closing `)`.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("ParameterInfoContext (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("matchedSignature = "); matchedSignature.print(printer); println()
            print("range = "); range.print(printer); println()
        }
        printer.print(")")
    }

}
