/*
 * Holds a tree control's setup (column definitions, selection mode, header flag, a nullable
 * backend context menu, child offset size and list mode) and serializes it through the companion
 * marshaller. Read and write handle the fields in one fixed order, starting with the RdId, so the
 * two must change together. Only the context menu is a reactive property, and the other fields are
 * fixed at construction. Both constructors run the init blocks, which register the column list and
 * the menu property as bindable children.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeTreeConfiguration private constructor(
    val columnDefinitions: List<BeColumnDefinition>,
    val selection: BeTreeSelection,
    val hasHeader: Boolean,
    private val _backendContextMenu: RdProperty<BeBackendContextMenu?>,
    val childOffsetSize: ChildOffsetSize,
    val showAsList: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<BeTreeConfiguration> {
        override val _type: KClass<BeTreeConfiguration> = BeTreeConfiguration::class
        
        /**
         * One nullable serializer is shared by read and by the public constructor, so the menu
         * property always goes through the same marshaller.
         */
        private val __BeBackendContextMenuNullableSerializer = BeBackendContextMenu.nullable()
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTreeConfiguration  {
            // The id comes first because write emits rdid before any field. It is attached by
            // withId after construction instead of being passed to the constructor.
            val _id = RdId.read(buffer)
            val columnDefinitions = buffer.readList { BeColumnDefinition.read(ctx, buffer) }
            val selection = buffer.readEnum<BeTreeSelection>()
            val hasHeader = buffer.readBool()
            // The menu is read as a whole RdProperty, not a bare value, so the received object
            // holds a reactive property.
            val _backendContextMenu = RdProperty.read(ctx, buffer, __BeBackendContextMenuNullableSerializer)
            val childOffsetSize = buffer.readEnum<ChildOffsetSize>()
            val showAsList = buffer.readBool()
            val res = BeTreeConfiguration(columnDefinitions, selection, hasHeader, _backendContextMenu, childOffsetSize, showAsList)
            return res.withId(_id)
        }
        
        /**
         * This must mirror read exactly: id, columns, selection, header flag, menu property, child
         * offset size, then list flag. Reordering one side alone shifts every later field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTreeConfiguration)  {
            value.rdid.write(buffer)
            buffer.writeList(value.columnDefinitions) { v -> BeColumnDefinition.write(ctx, buffer, v) }
            buffer.writeEnum(value.selection)
            buffer.writeBool(value.hasHeader)
            RdProperty.write(ctx, buffer, value._backendContextMenu)
            buffer.writeEnum(value.childOffsetSize)
            buffer.writeBool(value.showAsList)
        }
        
        
    }
    
    /**
     * Callers reach the menu only through IProperty, and the concrete RdProperty stays private.
     */
    val backendContextMenu: IProperty<BeBackendContextMenu?> get() = _backendContextMenu
    
    init {
        _backendContextMenu.optimizeNested = true
    }
    
    init {
        // Only the column list and the menu property are registered by name for binding with this
        // object. The scalar fields are not registered.
        bindableChildren.add("columnDefinitions" to columnDefinitions)
        bindableChildren.add("backendContextMenu" to _backendContextMenu)
    }
    
    /**
     * Used for locally built configurations, this constructor creates the menu property with a
     * null value and the shared nullable serializer.
     */
    constructor(
        columnDefinitions: List<BeColumnDefinition>,
        selection: BeTreeSelection,
        hasHeader: Boolean,
        childOffsetSize: ChildOffsetSize,
        showAsList: Boolean
    ) : this(
        columnDefinitions,
        selection,
        hasHeader,
        RdProperty<BeBackendContextMenu?>(null, __BeBackendContextMenuNullableSerializer),
        childOffsetSize,
        showAsList
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeTreeConfiguration (")
        run {
            printer.indent {
                print("columnDefinitions = "); columnDefinitions.print(printer); println()
                print("selection = "); selection.print(printer); println()
                print("hasHeader = "); hasHeader.print(printer); println()
                print("backendContextMenu = "); _backendContextMenu.print(printer); println()
                print("childOffsetSize = "); childOffsetSize.print(printer); println()
                print("showAsList = "); showAsList.print(printer); println()
            }
        }
        printer.print(")")
    }
}
