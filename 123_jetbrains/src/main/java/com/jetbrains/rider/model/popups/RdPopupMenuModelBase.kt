/*
 * An abstract base for popup menu models. It holds items, an execute endpoint that takes an Int
 * and returns a Boolean, the selection, title and filter models, two flags and a prepared state.
 * The protected fields are exposed through interface-typed getters, and each bindable one is
 * registered in bindableChildren. The companion reads instances whose type id is not known on this
 * side. It parses the base fields in the order subclasses write them, then keeps the rest of the
 * object as raw bytes.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty

abstract class RdPopupMenuModelBase (
    protected val _items: RdOptionalProperty<RdPopupMenuModelItems>,
    protected val _executeItem: RdEndpoint<Int, Boolean>,
    protected val _selectedItem: RdOptionalProperty<RdPopupSelection>,
    val toolbar: RdTitleModel,
    val filter: RdFilterModel,
    val modal: Boolean,
    val useProtocolSearch: Boolean,
    protected val _isPrepared: RdOptionalProperty<Boolean>
) : IRdPopupMenuModel() {
    
    companion object : IAbstractDeclaration<RdPopupMenuModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdPopupMenuModelBase  {
            // Records where the object starts, so the bytes left after the known fields can be
            // measured.
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val _items = RdOptionalProperty.read<RdPopupMenuModelItems>(ctx, buffer, RdPopupMenuModelItems)
            val _executeItem = RdEndpoint.read<Int, Boolean>(ctx, buffer, FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
            val _selectedItem = RdOptionalProperty.read<RdPopupSelection>(ctx, buffer, RdPopupSelection)
            val toolbar = RdTitleModel.read(ctx, buffer)
            val filter = RdFilterModel.read(ctx, buffer)
            val modal = buffer.readBool()
            val useProtocolSearch = buffer.readBool()
            val _isPrepared = RdOptionalProperty.read<Boolean>(ctx, buffer, FrameworkMarshallers.Bool)
            // Because size counts from objectStartPosition, the remainder is start + size -
            // position. For example, start 100, size 60 and position 140 after the known fields
            // leave 20 bytes of subclass data.
            val unknownBytes = ByteArray((objectStartPosition + size - buffer.position))
            
            buffer.readByteArrayRaw(unknownBytes)
            // The result carries the parsed fields together with unknownId and the leftover bytes,
            // and it receives the id read first.
            return RdPopupMenuModelBase_Unknown(_items, _executeItem, _selectedItem, toolbar, filter, modal, useProtocolSearch, _isPrepared, unknownId, unknownBytes).withId(_id)
        }
        
        
    }
    val items: IOptProperty<RdPopupMenuModelItems> get() = _items
    val executeItem: RdEndpoint<Int, Boolean> get() = _executeItem
    val selectedItem: IOptProperty<RdPopupSelection> get() = _selectedItem
    val isPrepared: IOptProperty<Boolean> get() = _isPrepared
    init {
        _isPrepared.setOptimizeNested(true)
    }
    
    init {
        // Subclass init blocks run after this one, so these six entries always come before any
        // children a subclass appends.
        bindableChildren.add("items" to _items)
        bindableChildren.add("executeItem" to _executeItem)
        bindableChildren.add("selectedItem" to _selectedItem)
        bindableChildren.add("toolbar" to toolbar)
        bindableChildren.add("filter" to filter)
        bindableChildren.add("isPrepared" to _isPrepared)
    }
}
