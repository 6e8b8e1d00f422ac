/*
 * Carries a popup's selected item id, which may be absent, together with a version number, and
 * marshals both. On the wire the id comes first, then a presence flag, then the int only when an
 * item is selected, and finally the version.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdPopupSelection(
    open val itemId: Int?,
    open val version: Int
) : RdBindableBase() {
    companion object : IMarshaller<RdPopupSelection> {
        override val _type: KClass<RdPopupSelection> = RdPopupSelection::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupSelection {
            val _id = RdId.read(buffer)
            // When the flag is false no int follows, so the next int read is the version. With no
            // selection the stream therefore holds the id, a false flag and the version.
            val itemId = if (buffer.readBoolean()) buffer.readInt() else null
            val version = buffer.readInt()
            return RdPopupSelection(itemId, version).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupSelection) {
            value.rdid.write(buffer)
            // This must produce what read expects: a flag, followed by the int only when itemId is
            // non-null.
            buffer.writeNullable(value.itemId) { buffer.writeInt(it) }
            buffer.writeInt(value.version)
        }
    }
    
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPopupSelection (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
            print("version = "); version.print(printer); println()
        }
        printer.print(")")
    }
}
