/*
 * Holds a popup menu's item list together with a selected index and a version number, and
 * serializes it through the companion marshaller. The read and write methods handle the same
 * fields in the same order: id, item count, each item, selectedIndex, then version. Changing
 * either method without the other breaks the wire format. The print method renders the three
 * fields indented, for debugging output.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdPopupMenuModelItems(
    open val value: List<com.jetbrains.rider.model.popups.RdPopupMenuModelItem>,
    open val selectedIndex: Int,
    open val version: Int
) : RdBindableBase() {
    companion object : IMarshaller<RdPopupMenuModelItems> {
        override val _type: KClass<RdPopupMenuModelItems> = RdPopupMenuModelItems::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupMenuModelItems {
            val _id = RdId.read(buffer)
            val len = buffer.readInt()
            // A negative count means the stream is out of step, so it is rejected with an
            // exception before List is asked to build anything.
            if (len < 0) throw NullPointerException("Length of array is negative: $len")
            // Items are read back to back, so the count must equal what write put down as
            // value.size: a count of 3 is followed by exactly three serialized items.
            val value = List(len) {
                com.jetbrains.rider.model.popups.RdPopupMenuModelItem.read(
                    ctx,
                    buffer
                )
            }
            val selectedIndex = buffer.readInt()
            val version = buffer.readInt()
            // withId reattaches the id read at the start, so the rebuilt object carries the same
            // id the writer sent.
            return RdPopupMenuModelItems(value, selectedIndex, version).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupMenuModelItems) {
            value.rdid.write(buffer)
            buffer.writeInt(value.value.size)
            // Each item goes through the item type's own marshaller, in list order, which is the
            // order read rebuilds them in.
            value.value.forEach { com.jetbrains.rider.model.popups.RdPopupMenuModelItem.write(ctx, buffer, it) }
            buffer.writeInt(value.selectedIndex)
            buffer.writeInt(value.version)
        }
    }
    
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPopupMenuModelItems (")
        printer.indent {
            print("value = "); value.print(printer); println()
            print("selectedIndex = "); selectedIndex.print(printer); println()
            print("version = "); version.print(printer); println()
        }
        printer.print(")")
    }
}
