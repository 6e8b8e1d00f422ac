/*
 * Describes a collapsible panel that wraps one child control of any BeControl subtype, with an
 * optional header text and expanded flag. It is sent over the rd protocol along with the inherited
 * enabled, controlId and visible properties. The companion marshaller writes and reads the fields
 * in one fixed order, and read rebuilds the panel through the private constructor. The init blocks
 * flag both optional properties and register contents, headerText and isExpanded as bindable
 * children, so the nested control is bound together with the panel.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

import kotlin.reflect.KClass

class BeCollapsiblePanel private constructor(
    val contents: BeControl,
    private val _headerText: RdOptionalProperty<String>,
    private val _isExpanded: RdOptionalProperty<Boolean>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeCollapsiblePanel> {
        override val _type: KClass<BeCollapsiblePanel> = BeCollapsiblePanel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeCollapsiblePanel  {
            // The order must mirror write: id, enabled, controlId, visible, contents, headerText,
            // isExpanded.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // contents is declared as BeControl, so it goes through readPolymorphic. This lets a
            // checkbox, another panel or any other registered subtype be nested, and it pairs with
            // writePolymorphic in write.
            val contents = ctx.serializers.readPolymorphic(ctx, buffer, BeControl) 
            val _headerText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _isExpanded = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return BeCollapsiblePanel(contents, _headerText, _isExpanded, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeCollapsiblePanel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // writePolymorphic is used here instead of a fixed marshaller because the runtime type
            // of contents may be any BeControl subclass.
            ctx.serializers.writePolymorphic(ctx, buffer, value.contents)
            RdOptionalProperty.write(ctx, buffer, value._headerText)
            RdOptionalProperty.write(ctx, buffer, value._isExpanded)
        }
        
        
    }
    //fields
    val headerText: IOptProperty<String> get() = _headerText
    val isExpanded: IOptProperty<Boolean> get() = _isExpanded
    //initializer
    init {
        _headerText.optimizeNested = true
        _isExpanded.optimizeNested = true
    }
    
    init {
        // The nested control is registered as a child here, so whatever subtype was read in is
        // bound through this panel.
        bindableChildren.add("contents" to contents)
        bindableChildren.add("headerText" to _headerText)
        bindableChildren.add("isExpanded" to _isExpanded)
    }
    //secondary constructor
    constructor(
        contents: BeControl
    ) : this (
        contents,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // contents prints itself through its own print, so a panel holding another panel indents
        // one more level for each nesting.
        printer.println("BeCollapsiblePanel (")
        printer.indent {
            print("contents = "); contents.print(printer); println()
            print("headerText = "); _headerText.print(printer); println()
            print("isExpanded = "); _isExpanded.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
