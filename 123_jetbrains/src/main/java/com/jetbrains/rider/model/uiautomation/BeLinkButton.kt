/*
 * Models a link-style button that wraps any BeControl as its content and also carries the
 * inherited enabled, controlId and visible properties. The content is registered as a bindable
 * child. The companion marshaller writes the id, the three inherited properties and then the
 * content, and reads them back in the same order.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class BeLinkButton private constructor(
    val content: BeControl,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    init {
        // Registering content under "content" binds the wrapped control together with this button.
        bindableChildren.add("content" to content)
    }

    /**
     * A new instance starts with empty optional properties for enabled, controlId and visible;
     * only the content is supplied by the caller.
     */
    constructor(content: BeControl) : this(content, RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), RdOptionalProperty<String>(
            FrameworkMarshallers.String), RdOptionalProperty<ControlVisibility>(
            ControlVisibility.marshaller))

    override fun print(printer: PrettyPrinter) {
        printer.println("BeLinkButton (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<BeLinkButton> {
        override val _type = BeLinkButton::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeLinkButton {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val content =  ctx.serializers.readPolymorphic(ctx, buffer,
                    BeControl)
            return BeLinkButton(content, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeLinkButton) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // The content is written last, after the inherited properties, which is the position
            // read expects.
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
        }
    }
}
