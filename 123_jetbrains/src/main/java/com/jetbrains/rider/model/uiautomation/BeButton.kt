/*
 * Defines a button control that extends BeControl with a click signal, a nested content control
 * and an optional tooltip string. It also carries the inherited enabled, controlId and visible
 * properties. The companion marshaller reads and writes the id and these members in one fixed
 * order, and the read side restores the id with withId. Both constructors feed the same private
 * primary constructor, and the public one creates a fresh signal and empty properties around a
 * given content. The init block registers click, content and tooltip as bindable children.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.Unit
import kotlin.reflect.KClass

class BeButton private constructor(
    private val _click: RdSignal<Unit>,
    val content: BeControl,
    private val _tooltip: RdOptionalProperty<String>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeButton> {
        override val _type: KClass<BeButton> = BeButton::class
        
        /**
         * The field order here must mirror write exactly: id, enabled, controlId, visible, click,
         * content, tooltip. Reordering either side would misread every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeButton  {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _click = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Content is read through the serializer registry as a polymorphic BeControl, so its
            // concrete subtype is restored rather than only the base type.
            val content = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer, BeControl)
            val _tooltip = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            return BeButton(_click, content, _tooltip, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeButton)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value.`_enabled`)
            RdOptionalProperty.write(ctx, buffer, value.`_controlId`)
            RdOptionalProperty.write(ctx, buffer, value.`_visible`)
            RdSignal.write(ctx, buffer, value.`_click`)
            // Written polymorphically to pair with readPolymorphic in read.
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            RdOptionalProperty.write(ctx, buffer, value.`_tooltip`)
        }
        
        
    }
    //fields
    val click: ISignal<Unit> get() = _click
    val tooltip: IOptProperty<String> get() = _tooltip
    //initializer
    init {
        _tooltip.optimizeNested = true
        // Each child is registered under its name so that it is bound along with the button, and
        // the nested content control is included among them.
        bindableChildren.add("click" to _click)
        bindableChildren.add("content" to content)
        bindableChildren.add("tooltip" to _tooltip)
    }
    
    //secondary constructor
    constructor(
        content: BeControl
    ) : this(
        RdSignal(FrameworkMarshallers.Void),
        content,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeButton (")
        printer.indent {
            print("click = "); _click.print(printer); println()
            print("content = "); content.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
