/*
 * A request that carries the index of an expanded menu item and an optional submenu model, which
 * may stay empty. The public constructor starts with an empty optional property whose serializer
 * is polymorphic over RdPopupMenuModelBase. The marshaller rebuilds the request from the id, the
 * index and the property, in the order that write emits them. The submenu is registered as a
 * bindable child named "submenu", and print dumps both fields.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdExpandSubmenuRequest private constructor(
    val expandedItem: Int,
    private val _submenu: RdOptionalProperty<RdPopupMenuModelBase>
) : RdBindableBase() {
    /**
     * AbstractPolymorphic lets the stored value be any RdPopupMenuModelBase subtype, not only the
     * base type.
     */
    constructor(expandedItem: Int) : this(
        expandedItem,
        RdOptionalProperty<RdPopupMenuModelBase>(AbstractPolymorphic(RdPopupMenuModelBase))
    )

    init {
        // Runs for both constructors, so a request rebuilt by read also has its submenu registered
        // as a child.
        bindableChildren.add("submenu" to _submenu)
    }

    /**
     * Exposes the property through the IOptProperty interface instead of the concrete
     * RdOptionalProperty.
     */
    val submenu: IOptProperty<RdPopupMenuModelBase> get() = _submenu

    companion object : IMarshaller<RdExpandSubmenuRequest> {
        override val _type: KClass<RdExpandSubmenuRequest> = RdExpandSubmenuRequest::class

        /**
         * Order is id, then Int, then property, mirroring write; reading in another order would
         * misinterpret the bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandSubmenuRequest {
            val _id = RdId.read(buffer)
            val expandedItem = buffer.readInt()
            val _submenu = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(RdPopupMenuModelBase))
            return RdExpandSubmenuRequest(expandedItem, _submenu).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandSubmenuRequest) {
            value.rdid.write(buffer)
            buffer.writeInt(value.expandedItem)
            // The property writes itself with the serializer it was built with, which read
            // reconstructs identically.
            RdOptionalProperty.write(ctx, buffer, value._submenu)
        }
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdExpandSubmenuRequest (")
        printer.indent {
            print("expandedItem = "); expandedItem.print(printer); println()
            print("submenu = "); _submenu.print(printer); println()
        }
        printer.print(")")
    }
}
