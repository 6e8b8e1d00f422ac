/*
 * Describes a split control that holds two child controls, an orientation flag and a proportion,
 * plus the enabled, controlId and visible properties kept by BeControl. Both panels are registered
 * as bindable children alongside those properties. The companion marshaller writes and reads the
 * fields in one fixed order: id, the three inherited properties, both panels, then isVertical and
 * proportion. print writes the whole tree as indented text.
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
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor takes ready-made property objects so that read can rebuild a control
 * around deserialized state.
 */
class BeSplitControl private constructor(
    val firstPanel: BeControl,
    val secondPanel: BeControl,
    val isVertical: Boolean,
    val proportion: Float,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    init {
        // Registers both panels as named bindable children, so they take part in binding together
        // with this control.
        bindableChildren.add("firstPanel" to firstPanel)
        bindableChildren.add("secondPanel" to secondPanel)
    }

    /**
     * Public entry point: the three inherited properties start out empty, each with the marshaller
     * for its value type.
     */
    constructor(
        firstPanel: BeControl,
        secondPanel: BeControl,
        isVertical: Boolean,
        proportion: Float
    ) : this(
        firstPanel,
        secondPanel,
        isVertical,
        proportion,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //companion
    companion object : IMarshaller<BeSplitControl> {
        override val _type: KClass<BeSplitControl> = BeSplitControl::class

        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSplitControl {
            // Fields must be read in exactly the order write emits them; swapping any two would
            // misread every later field in the buffer.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // Each panel may be any BeControl subtype, so it is read polymorphically and the
            // stream selects the concrete marshaller.
            val firstPanel = ctx.serializers.readPolymorphic(ctx, buffer, BeControl)
            val secondPanel = ctx.serializers.readPolymorphic(ctx, buffer, BeControl)
            val isVertical = buffer.readBoolean()
            val proportion = buffer.readFloat()
            // withId puts the id read first back onto the rebuilt control.
            return BeSplitControl(firstPanel, secondPanel, isVertical, proportion, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSplitControl)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            ctx.serializers.writePolymorphic(ctx, buffer, value.firstPanel)
            ctx.serializers.writePolymorphic(ctx, buffer, value.secondPanel)
            buffer.writeBoolean(value.isVertical)
            // proportion is written as a raw float with no range check here.
            buffer.writeFloat(value.proportion)
        }

    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeSplitControl (")
        printer.indent {
            print("firstPanel = "); firstPanel.print(printer); println()
            print("secondPanel = "); secondPanel.print(printer); println()
            print("isVertical = "); isVertical.print(printer); println()
            print("proportion = "); proportion.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
