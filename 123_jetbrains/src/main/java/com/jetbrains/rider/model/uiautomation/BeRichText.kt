/*
 * Describes a rich-text control with content, a tooltip, a mouse-over flag and a click signal, on
 * top of the enabled, controlId and visible properties inherited from BeControl. The companion
 * marshaller writes the id, the three inherited properties, the three own properties and then the
 * signal, and read rebuilds them in that same order. Both init blocks run on each construction
 * path, so properties made by the no-argument constructor and those decoded by read get the same
 * setup and registration. Callers reach the members only through read-only IOptProperty and
 * ISignal views.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.ModelRichText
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
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The four own members are private; outside code gets them through the getters below, which return
 * the same objects typed as the interfaces.
 */
class BeRichText private constructor(
    private val _content : RdOptionalProperty<ModelRichText>,
    private val _tooltip : RdOptionalProperty<String>,
    private val _isMouseOver : RdOptionalProperty<Boolean>,
    private val _onClick : RdSignal<Unit>,
    _enabled : RdOptionalProperty<Boolean>,
    _controlId : RdOptionalProperty<String>,
    _visible : RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeRichText> {
        override val _type: KClass<BeRichText> = BeRichText::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeRichText  {
            // Order matches write exactly: id, the inherited properties, the own properties, then
            // the signal; any change on one side must be copied on the other.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _content = RdOptionalProperty.read(ctx, buffer, ModelRichText)
            val _tooltip = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _isMouseOver = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // onClick carries no payload, so it pairs the Void marshaller with a Unit type.
            val _onClick = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Argument order here differs from buffer order: the own members come first in the
            // constructor but after the inherited ones in the buffer.
            return BeRichText(_content, _tooltip, _isMouseOver, _onClick, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeRichText) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._content)
            RdOptionalProperty.write(ctx, buffer, value._tooltip)
            RdOptionalProperty.write(ctx, buffer, value._isMouseOver)
            RdSignal.write(ctx, buffer, value._onClick)
        }
        
        
    }
    //fields
    val content: IOptProperty<ModelRichText> get() = _content
    val tooltip: IOptProperty<String> get() = _tooltip
    val isMouseOver: IOptProperty<Boolean> get() = _isMouseOver
    val onClick: ISignal<Unit> get() = _onClick
    //initializer
    init {
        // Applied only to the three properties; onClick is a signal and gets no such call.
        _content.setOptimizeNested(true)
        _tooltip.setOptimizeNested(true)
        _isMouseOver.setOptimizeNested(true)
    }
    
    init {
        // Each member is registered under the same name print uses, and all four are listed, the
        // signal included.
        bindableChildren.add("content" to _content)
        bindableChildren.add("tooltip" to _tooltip)
        bindableChildren.add("isMouseOver" to _isMouseOver)
        bindableChildren.add("onClick" to _onClick)
    }
    
    //constructor
    constructor() : this(
        RdOptionalProperty<ModelRichText>(ModelRichText),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // print lists the own members first and the inherited ones last, which is the reverse of
        // the buffer order, so its output cannot be used to check the serialized layout.
        printer.println("BeRichText (")
        printer.indent {
            print("content = "); _content.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("isMouseOver = "); _isMouseOver.print(printer); println()
            print("onClick = "); _onClick.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
