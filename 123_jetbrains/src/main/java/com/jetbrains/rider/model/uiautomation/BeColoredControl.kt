/*
 * Wraps one control together with a color and moves the pair across the protocol through the
 * companion marshaller. The companion's read rebuilds the inherited optional properties, the
 * polymorphic content and the color from the buffer, then hands them to the private constructor.
 * Callers use the two-argument constructor instead, which creates those properties empty with
 * their marshallers. Content and color are registered as bindable children when an instance is
 * built, and print dumps every field for debugging.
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
import kotlin.reflect.KClass

/**
 * The private constructor accepts already-built properties so the marshaller can restore them
 * exactly as they were read from the buffer.
 */
class BeColoredControl private constructor(
    val content: BeControl,
    val color: BeColor,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //constructor
    constructor(
        content: BeControl,
        color: BeColor
    ) : this(
        content,
        color,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<String>(FrameworkMarshallers.string),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //companion

    companion object : IMarshaller<BeColoredControl> {
        override val _type: KClass<BeColoredControl> = BeColoredControl::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeColoredControl  {
            // Fields must be read in the order write emits them: the id, the three inherited
            // properties, the content, then the color. Moving any step shifts every later field.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // Content is read polymorphically because it can be any BeControl subtype, which pairs
            // with writePolymorphic in write.
            val content = ctx.serializers.readPolymorphic(ctx, buffer, BeControl.Companion)
            val color = BeColor.read(ctx, buffer)
            // withId gives the rebuilt instance the id read first, so it keeps the identity it had
            // on the writing side.
            return BeColoredControl(content, color, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeColoredControl)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            BeColor.write(ctx, buffer, value.color)
        }


    }
    //initializer
    init {
        // Registering content and color under these names makes them children of this control in
        // the bindable tree.
        bindableChildren.add("content" to content)
        bindableChildren.add("color" to color)
    }

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeColoredControl (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("color = "); color.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
