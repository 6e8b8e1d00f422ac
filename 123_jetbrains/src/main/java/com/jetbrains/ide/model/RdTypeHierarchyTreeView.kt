/*
 * Defines a bindable model node for a type-hierarchy tree view: a fixed style plus three reactive
 * members, an Int-keyed map of tree items, an optional readiness flag and a navigation signal. The
 * companion marshaller moves the node through a buffer as its id, then the style, then each member
 * in turn. The init blocks configure the members and register them by name as bindable children,
 * and print renders them in that same order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The primary constructor is private, so instances come either from the marshaller, which supplies
 * members already read from a buffer, or from the secondary constructor, which creates empty ones.
 */
class RdTypeHierarchyTreeView private constructor(
    val style: TypeHierarchyViewStyle,
    private val _items: RdMap<Int, RdTypeHierarchyTreeItem>,
    private val _isReady: RdOptionalProperty<Boolean>,
    private val _navigate: RdSignal<RdTypeHierarchyTreeNavigateArgs>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdTypeHierarchyTreeView> {
        override val _type: KClass<RdTypeHierarchyTreeView> = RdTypeHierarchyTreeView::class
        
        /**
         * Reads fields in exactly the order write emits them; reordering on one side only would
         * misalign every later field in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTypeHierarchyTreeView  {
            val _id = RdId.read(buffer)
            val style = buffer.readEnum<TypeHierarchyViewStyle>()
            val _items = RdMap.read(ctx, buffer, FrameworkMarshallers.Int, RdTypeHierarchyTreeItem)
            val _isReady = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _navigate = RdSignal.read(ctx, buffer, RdTypeHierarchyTreeNavigateArgs)
            // The id read first is attached after construction with withId rather than passed to
            // the constructor.
            return RdTypeHierarchyTreeView(style, _items, _isReady, _navigate).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeView)  {
            value.rdid.write(buffer)
            buffer.writeEnum(value.style)
            RdMap.write(ctx, buffer, value._items)
            RdOptionalProperty.write(ctx, buffer, value._isReady)
            RdSignal.write(ctx, buffer, value._navigate)
        }
        
        
    }
    //fields
    val items: IMutableViewableMap<Int, RdTypeHierarchyTreeItem> get() = _items
    val isReady: IOptProperty<Boolean> get() = _isReady
    val navigate: ISignal<RdTypeHierarchyTreeNavigateArgs> get() = _navigate
    //initializer
    init {
        // These settings run in every construction path, including after read, so deserialized and
        // locally built views get the same member configuration.
        _items.optimizeNested = true
        _isReady.optimizeNested = true
        _items.master = false
    }
    
    init {
        // The names given here are the keys under which each member is registered as a child of
        // this bindable node.
        bindableChildren.add("items" to _items)
        bindableChildren.add("isReady" to _isReady)
        bindableChildren.add("navigate" to _navigate)
    }
    //secondary constructor
    constructor(
        style: TypeHierarchyViewStyle
    ) : this(
        style,
        RdMap<Int, RdTypeHierarchyTreeItem>(FrameworkMarshallers.Int, RdTypeHierarchyTreeItem),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RdTypeHierarchyTreeNavigateArgs>(RdTypeHierarchyTreeNavigateArgs)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTypeHierarchyTreeView (")
        printer.indent {
            print("style = "); style.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("isReady = "); _isReady.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }
}
