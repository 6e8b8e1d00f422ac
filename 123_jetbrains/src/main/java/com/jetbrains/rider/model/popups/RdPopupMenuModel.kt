/*
 * A serializable popup menu model that adds three fields to those held by RdPopupMenuModelBase: a
 * nullable submenu-expansion request, a list of context pairs and a polymorphic window context.
 * The companion marshaller writes the id, then the base fields, then the added fields. read
 * consumes them in the same order, so any change to one must be made to the other as well. The
 * public constructor creates fresh properties, an endpoint, and title and filter models, while the
 * private constructor receives those objects already deserialized.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.model.uicontext.ContextPair
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Takes every component already built, so read can hand over the properties and endpoint it has
 * just deserialized.
 */
class RdPopupMenuModel private constructor(
    private val _expandSubmenu: RdProperty<RdExpandSubmenuRequest?>,
    val timestamps: List<ContextPair>,
    val context: RdPopupWindowContextBase,
    _items: RdOptionalProperty<RdPopupMenuModelItems>,
    _executeItem: RdEndpoint<Int, Boolean>,
    _selectedItem: RdOptionalProperty<RdPopupSelection>,
    toolbar: RdTitleModel,
    filter: RdFilterModel,
    modal: Boolean,
    useProtocolSearch: Boolean,
    _isPrepared: RdOptionalProperty<Boolean>
) : RdPopupMenuModelBase(
    _items,
    _executeItem,
    _selectedItem,
    toolbar,
    filter,
    modal,
    useProtocolSearch,
    _isPrepared
) {
    
    companion object : IMarshaller<RdPopupMenuModel> {
        override val _type: KClass<RdPopupMenuModel> = RdPopupMenuModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupMenuModel  {
            // The id comes first in the stream, matching write. It is attached after construction
            // through withId.
            val _id = RdId.read(buffer)
            val _items = RdOptionalProperty.read(ctx, buffer, RdPopupMenuModelItems)
            val _executeItem = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
            val _selectedItem = RdOptionalProperty.read(ctx, buffer, RdPopupSelection)
            val toolbar = RdTitleModel.read(ctx, buffer)
            val filter = RdFilterModel.read(ctx, buffer)
            val modal = buffer.readBool()
            val useProtocolSearch = buffer.readBool()
            val _isPrepared = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Fields from here on belong only to this subclass. Everything read before this line
            // follows the same order as RdPopupMenuModelBase.readUnknownInstance.
            val _expandSubmenu = (RdProperty.read(ctx, buffer, __RdExpandSubmenuRequestNullableSerializer))
            val timestamps = buffer.readList { ContextPair.read(ctx, buffer) }
            // The concrete subtype is resolved through ctx.serializers. This lets an
            // RdMainWindowCenteredPopupWindowContext, or another RdPopupWindowContextBase subtype
            // known to them, be stored here.
            val context = ctx.serializers.readPolymorphic(ctx, buffer, RdPopupWindowContextBase)
            return RdPopupMenuModel(_expandSubmenu, timestamps, context, _items, _executeItem, _selectedItem, toolbar, filter, modal, useProtocolSearch, _isPrepared).withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupMenuModel)  {
            // This order must mirror read field for field. Swapping any two writes would shift
            // every later field when the data is read back.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._items)
            RdEndpoint.write(ctx, buffer, value._executeItem)
            RdOptionalProperty.write(ctx, buffer, value._selectedItem)
            RdTitleModel.write(ctx, buffer, value.toolbar)
            RdFilterModel.write(ctx, buffer, value.filter)
            buffer.writeBool(value.modal)
            buffer.writeBool(value.useProtocolSearch)
            RdOptionalProperty.write(ctx, buffer, value._isPrepared)
            RdProperty.write(ctx, buffer, value._expandSubmenu)
            buffer.writeList(value.timestamps) { v -> ContextPair.write(ctx, buffer, v) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.context)
        }
        
        
        /**
         * The same nullable wrapper serves read and the public constructor, so both build the
         * property with a serializer that accepts null.
         */
        private val __RdExpandSubmenuRequestNullableSerializer = RdExpandSubmenuRequest.nullable()
    }
    /**
     * Exposes the concrete RdProperty, which stays private, through the IProperty interface.
     */
    val expandSubmenu: IProperty<RdExpandSubmenuRequest?> get() = _expandSubmenu
    init {
        // Base-class init blocks run first, so this entry is appended after the six children that
        // RdPopupMenuModelBase registers.
        bindableChildren.add("expandSubmenu" to _expandSubmenu)
    }
    
    /**
     * Creates a new model with no submenu request (null) and empty optional items, selection and
     * prepared state. It also builds a fresh endpoint that takes an Int and answers with a
     * Boolean, plus new title and filter models.
     */
    constructor(
        timestamps: List<ContextPair>,
        context: RdPopupWindowContextBase,
        modal: Boolean,
        useProtocolSearch: Boolean,
    ) : this(
        RdProperty(null, __RdExpandSubmenuRequestNullableSerializer),
        timestamps,
        context,
        RdOptionalProperty<RdPopupMenuModelItems>(RdPopupMenuModelItems),
        RdEndpoint<Int, Boolean>(FrameworkMarshallers.Int, FrameworkMarshallers.Bool),
        RdOptionalProperty<RdPopupSelection>(RdPopupSelection),
        com.jetbrains.rider.model.popups.RdTitleModel(),
        com.jetbrains.rider.model.popups.RdFilterModel(),
        modal,
        useProtocolSearch,
        RdOptionalProperty(FrameworkMarshallers.Bool),

    )
    
    
    /**
     * Prints the subclass fields first and then the base fields, one per line inside an indented
     * block.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPopupMenuModel (")
        printer.indent {
            print("expandSubmenu = "); _expandSubmenu.print(printer); println()
            print("timestamps = "); timestamps.print(printer); println()
            print("context = "); context.print(printer); println()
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
