/*
 * Describes a tab container: a reactive list of BeTab items and an optional selected index, plus
 * the enabled, controlId and visible properties kept by BeControl. The list and the index are
 * private rd objects, published only through the IMutableViewableList and IOptProperty interfaces.
 * Both are registered as bindable children. The companion marshaller writes the id, the inherited
 * properties, the tab list and then the index, and read rebuilds them in that order.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The private constructor lets read hand in the list and the properties it has already
 * deserialized.
 */
class BeTabbedControl private constructor(
    private val _tabs: RdList<BeTab>,
    private val _selectedIndex: RdOptionalProperty<Int>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    /**
     * Callers see the interface types, while the marshaller and print use the backing RdList
     * directly.
     */
    val tabs: IMutableViewableList<BeTab> get() = _tabs
    val selectedIndex: IOptProperty<Int> get() = _selectedIndex

    init {
        // Set in init, before the property is added to bindableChildren.
        _selectedIndex.optimizeNested = true
        bindableChildren.add("tabs" to _tabs)
        bindableChildren.add("selectedIndex" to _selectedIndex)
    }

    /**
     * A new control starts with an empty tab list and no selected index; each list element is
     * marshalled with BeTab.
     */
    constructor() : this(
        RdList<BeTab>(BeTab),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //companion
    companion object : IMarshaller<BeTabbedControl> {
        override val _type: KClass<BeTabbedControl> = BeTabbedControl::class

        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTabbedControl {
            // Read order must match write: id, enabled, controlId, visible, tabs, selectedIndex.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // The list is read with BeTab as the element marshaller, so every element is decoded
            // as a BeTab without a type tag.
            val _tabs = RdList.read(ctx, buffer, BeTab)
            val _selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            return BeTabbedControl(_tabs, _selectedIndex, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTabbedControl)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdList.write(ctx, buffer, value._tabs)
            // Nothing here ties selectedIndex to the size of tabs: with three tabs, a stored 5 or
            // -1 is written as it is.
            RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
        }

    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeTabbedControl (")
        printer.indent {
            print("tabs = "); _tabs.print(printer); println()
            print("selectedIndex = "); _selectedIndex.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
