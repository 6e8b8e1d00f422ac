/*
 * Models a list of usage groups that is shared over the RD protocol. It also carries two signals
 * for navigating to a single usage or to a group, and an async endpoint that takes an Int and
 * answers with a Boolean. The secondary constructor creates empty children, and the companion's
 * read rebuilds them from a buffer; both routes pass through init, which registers the four
 * children under fixed names. write and read must handle fields in the same order: id, void
 * marker, items, navigateTo, navigateToGroup, updateItem. Only read or write sets the
 * serialization context, so serializationContext throws until one of them has run on the instance.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.readVoid
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.framework.writeVoid
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * 使用项列表的 RD 模型。
 */
class RdUsageList private constructor(
    val generatorPlease: Unit,
    /** 使用项列表，每个元素是一组 `RdUsageBase`。 */
    private val _items: RdList<List<RdUsageBase>>,
    /** 导航到单个使用项的信号。 */
    private val _navigateTo: RdSignal<RdUsageNavigationData>,
    /** 导航到使用项组的信号。 */
    private val _navigateToGroup: RdSignal<RdUsageGroupNavigationData>,
    /** 更新使用项的异步端点。 */
    private val _updateItem: RdEndpoint<Int, Boolean>,
) : RdBindableBase() {
    
    /**
     * Creates every child empty, with the item list using the shared polymorphic list serializer
     * and the endpoint marshalling Int requests and Boolean responses.
     */
    constructor(generatorPlease: Unit) : this(
        generatorPlease,
        RdList<List<RdUsageBase>>(__RdUsageBaseListSerializer),
        RdSignal<RdUsageNavigationData>(RdUsageNavigationData),
        RdSignal<RdUsageGroupNavigationData>(RdUsageGroupNavigationData),
        RdEndpoint<Int, Boolean>(FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
    )
    
    /**
     * Instances built by the secondary constructor and by read both pass through here, so these
     * flags and registrations apply to each of them.
     */
    init {
        _items.optimizeNested = true
        _updateItem.async = true
        
        // These names and this order are how the children are handed to the base class for
        // binding.
        bindableChildren.add("items" to _items)
        bindableChildren.add("navigateTo" to _navigateTo)
        bindableChildren.add("navigateToGroup" to _navigateToGroup)
        bindableChildren.add("updateItem" to _updateItem)
    }
    
    companion object : IMarshaller<RdUsageList> {
        override val _type: KClass<RdUsageList> = RdUsageList::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageList  {
            // read passes false to withInternRootHere, while write passes true.
            val _ctx = ctx.withInternRootHere(false)
            val _id = RdId.read(buffer)
            // generatorPlease is always Unit, so only a void marker is consumed, and the value is
            // recreated as Unit on the next line.
            buffer.readVoid()
            val generatorPlease = Unit
            val _items = RdList.read(_ctx, buffer, __RdUsageBaseListSerializer)
            val _navigateTo = RdSignal.read(_ctx, buffer, RdUsageNavigationData)
            val _navigateToGroup = RdSignal.read(_ctx, buffer, RdUsageGroupNavigationData)
            val _updateItem = RdEndpoint.read(_ctx, buffer, FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
            // The context is stored before withId, so serializationContext works on the instance
            // that is returned.
            return RdUsageList(generatorPlease, _items, _navigateTo, _navigateToGroup, _updateItem).apply { mySerializationContext = _ctx }.withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageList)  {
            val _ctx = ctx.withInternRootHere(true)
            // Storing the context on the value lets serializationContext succeed on it after
            // writing.
            value.mySerializationContext = _ctx
            value.rdid.write(buffer)
            buffer.writeVoid(value.generatorPlease)
            RdList.write(_ctx, buffer, value._items)
            RdSignal.write(_ctx, buffer, value._navigateTo)
            RdSignal.write(_ctx, buffer, value._navigateToGroup)
            RdEndpoint.write(_ctx, buffer, value._updateItem)
        }
        
        
        /**
         * Each list element is a List<RdUsageBase> whose entries go through AbstractPolymorphic,
         * so concrete RdUsageBase subtypes are marshalled through it.
         */
        private val __RdUsageBaseListSerializer: ISerializer<List<RdUsageBase>> = AbstractPolymorphic(RdUsageBase).list()
        
    }
    private var mySerializationContext: SerializationCtx? = null
    /**
     * These public views expose the list as a mutable viewable list and the signals only as
     * ISource, keeping the concrete RdList and RdSignal private.
     */
    val items: IMutableViewableList<List<RdUsageBase>> get() = _items
    val navigateTo: ISource<RdUsageNavigationData> get() = _navigateTo
    val navigateToGroup: ISource<RdUsageGroupNavigationData> get() = _navigateToGroup
    val updateItem: RdEndpoint<Int, Boolean> get() = _updateItem
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageList (")
        printer.indent {
            print("generatorPlease = "); generatorPlease.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
            print("navigateToGroup = "); _navigateToGroup.print(printer); println()
            print("updateItem = "); _updateItem.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Throws IllegalStateException, naming this model's location, if neither read nor write has
     * run for this instance.
     */
    override val serializationContext: SerializationCtx get() = mySerializationContext ?:
    		throw IllegalStateException("Attempting to get serialization context too soon for $location")
}
