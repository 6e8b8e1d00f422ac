/*
 * Holds two integer offsets as a bindable protocol value. Its companion marshaller writes the
 * object's id and then both offsets. read must consume the fields in the same order that write
 * emits them: id, then startOffset, then endOffset.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class VisibleRange (
    val startOffset:Int,
    val endOffset:Int
 ) : RdBindableBase() {
    companion object : IMarshaller<VisibleRange> {
        override val _type: KClass<VisibleRange> = VisibleRange::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): VisibleRange  {
            val _id = RdId.read(buffer)
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            // withId attaches the id that was read from the buffer, so the rebuilt object carries
            // the same id that write emitted.
            return VisibleRange( startOffset, endOffset).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: VisibleRange)  {
            value.rdid.write(buffer)
            // No order between the two offsets is enforced; a start of 10 and an end of 5 are
            // written and read back as given.
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("VisibleRange (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
