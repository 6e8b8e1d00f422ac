/*
 * Describes a grid control whose rows are span elements and whose column sizes are fixed, and
 * serializes it through the companion marshaller. read and write go through the same field order:
 * the id, the three properties handed to BeControl, the items property, then the columns list.
 * Only items is registered as a bindable child. columns travels as a plain list that is set once
 * at construction.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeSpanGrid : BeControl {
    /**
     * Marshaller that sends a grid over the wire. read must consume fields in exactly the order
     * write produced them, or every later field is misread.
     */
    companion object : IMarshaller<BeSpanGrid> {
        override val _type: KClass<BeSpanGrid> = BeSpanGrid::class
        
        /**
         * Built once and shared by read, write and the public constructor, so every items property
         * uses the same list serializer.
         */
        private val __BeSpanRowElementListSerializer = BeSpanRowElement.list()
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSpanGrid  {
            val id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val items = RdOptionalProperty.read(ctx, buffer, __BeSpanRowElementListSerializer)
            val columns = buffer.readList { RdUnitSize.read(ctx, buffer) }
            // withId attaches the id that was read first, so the rebuilt grid keeps the identity
            // of the grid that was written.
            return BeSpanGrid(items, columns, _enabled, _controlId, _visible).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSpanGrid)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._items)
            // Columns go last, as a list of RdUnitSize values that carry no id of their own.
            buffer.writeList(value.columns) { v -> RdUnitSize.write(ctx, buffer, v) }
        }
        
        
    }
    /**
     * Reactive row list. It may hold no value until one is set, and callers get it only through
     * items.
     */
    private  val _items : RdOptionalProperty<List<BeSpanRowElement>>
    val items : IOptProperty<List<BeSpanRowElement>> get() = _items
    val columns : List<RdUnitSize>
    
    
    private constructor(items: RdOptionalProperty<List<BeSpanRowElement>>, columns: List<RdUnitSize>, _enabled: RdOptionalProperty<Boolean>, _controlId: RdOptionalProperty<String>, _visible: RdOptionalProperty<ControlVisibility>) : super(_enabled, _controlId, _visible) {
        _items = items
        this.columns = columns
        // Registering under the name items makes the rows a bindable child of the grid. columns is
        // not registered and cannot change after construction.
        bindableChildren.add("items" to _items)
    }
    /**
     * Public entry point: every property starts empty, and only the column sizes are given up
     * front.
     */
    constructor(columns: List<RdUnitSize>) : this(
        RdOptionalProperty(__BeSpanRowElementListSerializer),
        columns,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeSpanGrid (")
        printer.indent {
            print("items = "); _items.print(printer); println()
            print("columns = "); columns.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
