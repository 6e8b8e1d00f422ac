/*
 * Defines a popup-menu model variant that carries an unrecognized type id and its leftover bytes
 * alongside the fields it shares with RdPopupMenuModelBase. The companion marshaller writes it out
 * but refuses to read one. The secondary constructor builds fresh empty properties and an
 * Int-to-Boolean endpoint, so only the two flags and the unknown payload come from the caller. The
 * print method lists the shared fields.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

import kotlin.NotImplementedError
import kotlin.reflect.KClass

/**
 * unknownId and unknownBytes are kept unchanged so that write can send them back out after the
 * known fields.
 */
class RdPopupMenuModelBase_Unknown(
        _items: RdOptionalProperty<RdPopupMenuModelItems>,
        _executeItem: RdEndpoint<Int, Boolean>,
        _selectedItem: RdOptionalProperty<RdPopupSelection>,
        toolbar: RdTitleModel,
        filter: RdFilterModel,
        modal: Boolean,
        useProtocolSearch: Boolean,
        _isPrepared: RdOptionalProperty<Boolean>,
        override val unknownId: RdId,
        val unknownBytes: ByteArray
) : RdPopupMenuModelBase(_items, _executeItem, _selectedItem, toolbar, filter, modal, useProtocolSearch, _isPrepared), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<RdPopupMenuModelBase_Unknown> {
        /**
         * Reports the exact class this marshaller handles.
         */
        override val _type: KClass<RdPopupMenuModelBase_Unknown> = RdPopupMenuModelBase_Unknown::class
        
        // Unknown instances are only created by the polymorphic reader, never by this serializer
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupMenuModelBase_Unknown  {
            // Any call to read fails at runtime with NotImplementedError.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        /**
         * The write order is fixed: the id first, then items, executeItem, selectedItem, toolbar,
         * filter, the two Boolean flags, isPrepared, and finally the unknown bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupMenuModelBase_Unknown) {
            // rdid is written first, ahead of the field data.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._items)
            RdEndpoint.write(ctx, buffer, value._executeItem)
            RdOptionalProperty.write(ctx, buffer, value._selectedItem)
            RdTitleModel.write(ctx, buffer, value.toolbar)
            RdFilterModel.write(ctx, buffer, value.filter)
            buffer.writeBool(value.modal)
            buffer.writeBool(value.useProtocolSearch)
            RdOptionalProperty.write(ctx, buffer, value._isPrepared)
            // The preserved bytes are appended after every known field, so a reader sees the known
            // layout first.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    //secondary constructor
    constructor(
            modal: Boolean,
            useProtocolSearch: Boolean,
            unknownId: RdId,
            unknownBytes: ByteArray
    ) : this(
            RdOptionalProperty(RdPopupMenuModelItems),
            RdEndpoint(FrameworkMarshallers.Int as ISerializer<Int>, FrameworkMarshallers.Bool as ISerializer<Boolean>),
            RdOptionalProperty(RdPopupSelection),
            RdTitleModel(),
            RdFilterModel(),
            modal,
            useProtocolSearch,
            RdOptionalProperty(FrameworkMarshallers.Bool as ISerializer<Boolean>),
            unknownId,
            unknownBytes
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The output lists only the shared fields and leaves out unknownId and unknownBytes.
        printer.println("RdPopupMenuModelBase_Unknown (")
        // Inside indent the receiver is the printer, so the bare print and println calls write to
        // it.
        printer.indent {
            print("items = "); _items.print(printer); println()
            print("executeItem = "); _executeItem.print(printer); println()
            print("selectedItem = "); _selectedItem.print(printer); println()
            print("toolbar = "); toolbar.print(printer); println()
            print("filter = "); filter.print(printer); println()
            print("modal = "); modal.print(printer); println()
            print("useProtocolSearch = "); useProtocolSearch.print(printer); println()
            print("isPrepared = "); _isPrepared.print(printer); println()
        }
        // The closing parenthesis is printed at the outer indentation level, after indent returns.
        printer.print(")")
    }
}
