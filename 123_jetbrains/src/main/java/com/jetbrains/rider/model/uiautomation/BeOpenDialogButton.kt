/*
 * Models a button that carries an optional dialog and wraps a BeButton as its content. Both the
 * content and the dialog property are registered as bindable children. The companion marshaller
 * writes the id, the inherited enabled, controlId and visible properties, the content and then the
 * dialog, and reads them back in that order.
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

/**
 * A button, that opens a dialog.
 */
class BeOpenDialogButton private constructor(
    val content: BeButton,
    private val _dialog: RdOptionalProperty<BeDialog>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    /**
     * dialog holds no value until one is set; it is exposed through the optional-property
     * interface.
     */
    val dialog : IOptProperty<BeDialog> get() = _dialog

    init {
        // The content and the dialog are registered under their own names, so both are bound
        // together with this button.
        bindableChildren.add("content" to content)
        bindableChildren.add("dialog" to _dialog)
    }

    /**
     * Only the content comes from the caller. The dialog and the inherited properties are created
     * empty, and BeDialog's companion serves as the dialog's marshaller.
     */
    constructor(content: BeButton) : this(content, RdOptionalProperty<BeDialog>(BeDialog), RdOptionalProperty<Boolean>(
            FrameworkMarshallers.Bool), RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<ControlVisibility>(
            ControlVisibility.marshaller))

    override fun print(printer: PrettyPrinter) {
        printer.println("BeOpenDialogButton (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("dialog = "); _dialog.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<BeOpenDialogButton> {
        override val _type = BeOpenDialogButton::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeOpenDialogButton {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val content = BeButton.read(ctx, buffer)
            // The dialog is read after the content, matching the order used in write.
            val _dialog = RdOptionalProperty.read(ctx, buffer, BeDialog)
            return BeOpenDialogButton(content, _dialog, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeOpenDialogButton) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // The content is written with BeButton's own marshaller and no polymorphic type tag,
            // which is the form read expects.
            BeButton.write(ctx, buffer, value.content)
            RdOptionalProperty.write(ctx, buffer, value._dialog)
        }
    }
}
