/*
 * Models a toggle button that shows an icon, with reactive checked state, tooltip and icon on top
 * of the enabled, controlId and visible properties passed to BeControl. The companion marshaller
 * writes the id, the three base properties, then isChecked, tooltip and icon, and read consumes
 * them in that same order before attaching the id with withId. The init block sets optimizeNested
 * on the three own properties and registers them as named bindable children. The no-argument
 * constructor creates every property unset, except the tooltip, which is a plain property starting
 * at null.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.Icon
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeIconToggleButton private constructor(
    private val _isChecked: RdOptionalProperty<Boolean>,
    private val _tooltip: RdProperty<String?>,
    private val _icon: RdOptionalProperty<Icon>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeIconToggleButton> {
        override val _type: KClass<BeIconToggleButton> = BeIconToggleButton::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeIconToggleButton  {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // isChecked is an optional property, so unlike the tooltip it can be unset rather than
            // holding a value.
            val _isChecked = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The tooltip uses a nullable String marshaller, so null is a legitimate value on the
            // wire.
            val _tooltip = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            // A new AbstractPolymorphic(Icon) is created on each read, while the tooltip
            // marshaller is shared in the companion; the icon property may be unset, but once set
            // it holds a non-null Icon.
            val _icon = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(Icon))
            // Arguments follow constructor order (own fields first), not wire order; isChecked and
            // enabled are both optional Boolean properties, so swapping them would still compile
            // but mix up the data.
            val res = BeIconToggleButton(_isChecked, _tooltip, _icon, _enabled, _controlId, _visible)
            return res.withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeIconToggleButton)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._isChecked)
            RdProperty.write(ctx, buffer, value._tooltip)
            // Write order must match read exactly, so a new field has to go in at the same
            // position in both methods.
            RdOptionalProperty.write(ctx, buffer, value._icon)
        }
        
        
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        
    }
    //fields
    val isChecked: IOptProperty<Boolean> get() = _isChecked
    val tooltip: IProperty<String?> get() = _tooltip
    /**
     * The Rd-backed fields stay private, and only these interface views are exposed to callers.
     */
    val icon: IOptProperty<Icon> get() = _icon
    //initializer
    init {
        _isChecked.optimizeNested = true
        _tooltip.optimizeNested = true
        _icon.optimizeNested = true
        bindableChildren.add("isChecked" to _isChecked)
        bindableChildren.add("tooltip" to _tooltip)
        bindableChildren.add("icon" to _icon)
    }
    
    
    //secondary constructor
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(null, __StringNullableSerializer),
        RdOptionalProperty(AbstractPolymorphic(Icon)),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Own fields print before inherited ones, which differs from the wire order and only
        // affects display.
        printer.println("BeIconToggleButton (")
        printer.indent {
            print("isChecked = "); _isChecked.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("icon = "); _icon.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    
}
