/*
 * Describes a submenu popup. It passes the shared popup-menu members to RdPopupMenuModelBase and
 * adds its own expandSubmenu property, whose value may be null. The companion marshaller reads and
 * writes the base members first and expandSubmenu last, and read and write must list the fields in
 * identical order. Callers use the public constructor, which starts every property empty or null.
 * The private constructor lets read assemble an instance from values taken off the stream.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Popup for submenu
 */
class RdPopupSubmenuModel private constructor(
    private val _expandSubmenu: RdProperty<RdExpandSubmenuRequest?>,
    _items: RdOptionalProperty<RdPopupMenuModelItems>,
    _executeItem: RdEndpoint<Int, Boolean>,
    _selectedItem: RdOptionalProperty<RdPopupSelection>,
    toolbar: RdTitleModel,
    filter: RdFilterModel,
    modal: Boolean,
    useProtocolSearch: Boolean,
    _isPrepared: RdOptionalProperty<Boolean>
) : RdPopupMenuModelBase(_items, _executeItem, _selectedItem, toolbar, filter, modal,
    useProtocolSearch, _isPrepared
) {
    companion object : IMarshaller<RdPopupSubmenuModel> {
        override val _type: KClass<RdPopupSubmenuModel> = RdPopupSubmenuModel::class
        
        /**
         * A single nullable serializer instance is shared by read and the public constructor, so
         * both encode an absent request the same way.
         */
        private val __RdExpandSubmenuRequestNullableSerializer: ISerializer<RdExpandSubmenuRequest?> =
            RdExpandSubmenuRequest.nullable()
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupSubmenuModel {
            val _id = RdId.read(buffer)
            val _items =  RdOptionalProperty.read(
                ctx,
                buffer,
                RdPopupMenuModelItems
            )
            // The endpoint is read with the int marshaller for its requests and the bool
            // marshaller for its replies, matching the types the public constructor gives it.
            val _executeItem =  RdEndpoint.read(
                ctx,
                buffer,
                FrameworkMarshallers.int,
                FrameworkMarshallers.bool
            )
            val _selectedItem =  RdOptionalProperty.read(
                ctx,
                buffer,
                RdPopupSelection
            )
            val toolbar =  RdTitleModel.read(ctx, buffer)
            val filter =  RdFilterModel.read(ctx, buffer)
            // modal and useProtocolSearch are plain booleans rather than properties, so their
            // values are fixed once the object is read or constructed.
            val modal = buffer.readBoolean()
            val useProtocolSearch = buffer.readBoolean()
            val _isPrepared =  RdOptionalProperty.read(ctx, buffer,
                FrameworkMarshallers.bool
            )
            // expandSubmenu is read last because write puts it after isPrepared. Reading it
            // earlier would misalign every field that follows.
            val _expandSubmenu =  RdProperty.read(ctx, buffer,
                __RdExpandSubmenuRequestNullableSerializer
            )
            // withId gives the assembled model the id read first, matching the id write emitted
            // from value.rdid.
            return RdPopupSubmenuModel(_expandSubmenu, _items, _executeItem, _selectedItem, toolbar, filter, modal, useProtocolSearch, _isPrepared).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupSubmenuModel) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._items)
            RdEndpoint.write(ctx, buffer, value._executeItem)
            RdOptionalProperty.write(ctx, buffer, value._selectedItem)
            RdTitleModel.write(ctx, buffer, value.toolbar)
            RdFilterModel.write(ctx, buffer, value.filter)
            buffer.writeBoolean(value.modal)
            buffer.writeBoolean(value.useProtocolSearch)
            RdOptionalProperty.write(ctx, buffer, value._isPrepared)
            // The write order mirrors read step by step: id, items, executeItem, selectedItem,
            // toolbar, filter, the two booleans, isPrepared, expandSubmenu.
            RdProperty.write(ctx, buffer, value._expandSubmenu)
        }
    }

    /**
     * Only modal and useProtocolSearch come from the caller. expandSubmenu starts as null, the
     * optional properties start unset, and the toolbar and filter models are created fresh.
     */
    constructor(modal: Boolean, useProtocolSearch: Boolean) : this(
        RdProperty<RdExpandSubmenuRequest?>(null,
            __RdExpandSubmenuRequestNullableSerializer
        ),
        RdOptionalProperty<RdPopupMenuModelItems>(
            RdPopupMenuModelItems
        ),
        RdEndpoint<Int, Boolean>(FrameworkMarshallers.int,
            FrameworkMarshallers.bool
        ),
        RdOptionalProperty<RdPopupSelection>(
            RdPopupSelection
        ),
        RdTitleModel(),
        RdFilterModel(),
        modal,
        useProtocolSearch,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool)
    )

    /**
     * Exposes the private RdProperty through the IProperty interface, so callers see it without
     * the concrete type.
     */
    val expandSubmenu: IProperty<RdExpandSubmenuRequest?> get() = _expandSubmenu

    init {
        // Adds expandSubmenu to bindableChildren under the name expandSubmenu, next to whatever
        // members the base class registers.
        bindableChildren.add("expandSubmenu" to _expandSubmenu)
    }
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPopupSubmenuModel (")
        printer.indent {
            // expandSubmenu is printed first even though it is serialized last. The print order
            // has no effect on the wire format.
            print("expandSubmenu = "); _expandSubmenu.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("executeItem = "); _executeItem.print(printer); println()
            print("selectedItem = "); _selectedItem.print(printer); println()
            print("toolbar = "); toolbar.print(printer); println()
            print("filter = "); filter.print(printer); println()
            print("modal = "); modal.print(printer); println()
            print("useProtocolSearch = "); useProtocolSearch.print(printer); println()
            print("isPrepared = "); _isPrepared.print(printer); println()
        }
        printer.print(")")
    }
}
