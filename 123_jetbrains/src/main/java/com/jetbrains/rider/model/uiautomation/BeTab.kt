/*
 * Describes one tab: a BeLabel used as its title and a BeControl as its body, plus the enabled,
 * controlId and visible properties kept by BeControl. Both parts are registered as bindable
 * children. The companion marshaller writes the id, the three inherited properties, the title and
 * then the content, and read consumes them in that same order. BeTabbedControl keeps a list of
 * these.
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
 * Private so that only the public constructor and read create instances; read passes in the
 * properties it has already deserialized.
 */
class BeTab private constructor(
    val tabName: BeLabel,
    val content: BeControl,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
    ) : BeControl(_enabled, _controlId, _visible)
{
    init {
        bindableChildren.add("tabName" to tabName)
        bindableChildren.add("content" to content)
    }

    /**
     * New tabs start with empty enabled, controlId and visible properties.
     */
    constructor(
        tabName: BeLabel,
        content: BeControl
    ) : this(
        tabName,
        content,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //companion
    companion object : IMarshaller<BeTab> {
        override val _type: KClass<BeTab> = BeTab::class

        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTab {
            // Read order must match write: id, enabled, controlId, visible, tabName, content.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // tabName is read with BeLabel's own marshaller and no type tag, while content goes
            // through readPolymorphic because it can be any BeControl subtype.
            val tabName = BeLabel.read(ctx, buffer)
            val content = ctx.serializers.readPolymorphic(ctx, buffer, BeControl)
            return BeTab(tabName, content, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTab)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // Written without type information, so the reader must call BeLabel.read at this point
            // in the stream.
            BeLabel.write(ctx, buffer, value.tabName)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
        }

    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeTab (")
        printer.indent {
            print("tabName = "); tabName.print(printer); println()
            print("content = "); content.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
