/*
 * A popup menu model whose wire form is only its identifier. Write emits that id, read consumes it
 * and applies it through withId, and print shows an empty body.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdEmptyPopupMenuModel : IRdPopupMenuModel() {

    companion object : IMarshaller<RdEmptyPopupMenuModel> {
        override val _type: KClass<RdEmptyPopupMenuModel> = RdEmptyPopupMenuModel::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEmptyPopupMenuModel {
            // The id is the only payload, so read must take exactly what write emits and nothing
            // more.
            val _id = RdId.read(buffer)
            return RdEmptyPopupMenuModel().withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEmptyPopupMenuModel) {
            // Nothing besides the id is written, so adding a field means changing read in the same
            // order.
            value.rdid.write(buffer)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEmptyPopupMenuModel (")
        printer.print(")")
    }
}
