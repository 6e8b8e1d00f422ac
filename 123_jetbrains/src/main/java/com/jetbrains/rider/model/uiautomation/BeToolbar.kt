/*
 * Models a toolbar control with a fixed orientation and a changeable list of child controls, on
 * top of the shared state inherited from BeControl. The companion marshaller sends the id, the
 * inherited properties, the orientation and then the item list, and reads them back in that same
 * order. The item list is registered as a bindable child at construction. Callers reach it through
 * the toolbarItems view.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeToolbar private constructor(
    val orientation: GridOrientation,
    private val _toolbarItems: RdList<BeControl>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeToolbar> {
        override val _type: KClass<BeToolbar> = BeToolbar::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeToolbar  {
            // Fields are consumed in the same order write produced them, so both methods must
            // change together.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // Orientation arrives as the ordinal Int that write stores. Ordinal 1 decodes to the
            // second declared GridOrientation constant, so reordering the constants changes what
            // existing data means.
            val orientation = buffer.readEnum<GridOrientation>()
            // Each item is decoded through a polymorphic marshaller built from BeControl's
            // companion, so the list is typed only as BeControl.
            val _toolbarItems = RdList.read(ctx, buffer, AbstractPolymorphic(BeControl))
            return BeToolbar(orientation, _toolbarItems, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeToolbar)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // The orientation is stored by position rather than by name, which is what readEnum
            // expects on the other side.
            buffer.writeInt(value.orientation.ordinal)
            RdList.write(ctx, buffer, value._toolbarItems)
        }
        
        
    }
    //fields
    val toolbarItems: IMutableViewableList<BeControl>
        get() = _toolbarItems
    //initializer
    init {
        // The item list is the only child this class registers, under the name "toolbarItems".
        // Orientation is a plain value.
        bindableChildren.add("toolbarItems" to _toolbarItems)
    }
    //secondary constructor
    constructor(orientation: GridOrientation) : this (
        orientation,
        RdList<BeControl>(AbstractPolymorphic(BeControl)),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints orientation first, then the items and the inherited properties. This is not the
        // order the marshaller uses on the wire.
        printer.println("BeToolbar (")
        printer.indent {
            print("orientation = "); orientation.print(printer); println()
            print("toolbarItems = "); _toolbarItems.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
