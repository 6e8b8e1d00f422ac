/*
 * Models a dialog: a content control, a modality, an optional title, a result, a list of buttons,
 * a size and a scrollbar policy. Only the result, together with the inherited enabled, control id
 * and visibility, is an optional property. The other own fields are fixed when the dialog is
 * constructed. The companion marshaller writes the identifier, then the inherited properties, then
 * the dialog's own fields, and read consumes exactly that sequence. The public constructor creates
 * fresh empty properties, so only read supplies properties that already carry state.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeDialog private constructor(
	val content: BeControl,
	val modality: DialogModality,
	val title: String?,
	private val _result: RdOptionalProperty<DialogResult>,
	val buttons: List<BeButton>,
	val size: BeDialogSize,
	val scrollbarPolicy: BeScrollbarPolicy, 
	_enabled: RdOptionalProperty<Boolean>, 
	_controlId: RdOptionalProperty<String>, 
	_visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    //companion
    
    companion object : IMarshaller<BeDialog> {
        override val _type: KClass<BeDialog> = BeDialog::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDialog  {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // Content is read polymorphically, so any BeControl subclass can be the dialog body,
            // such as a BeCustomComboBox.
            val content = ctx.serializers.readPolymorphic(ctx, buffer, BeControl)
            val modality = buffer.readEnum<DialogModality>()
            // A false leading boolean means no title, giving null. Otherwise a string follows,
            // which matches the nullable encoding used by write.
            val title = buffer.run {if ( !readBoolean() ) null else readString()}
            val _result = RdOptionalProperty.read(ctx, buffer, DialogResult.marshaller)
            // Each button goes through BeButton's own marshaller rather than polymorphic dispatch,
            // so elements are read as BeButton exactly. The size, by contrast, is polymorphic.
            val buttons = buffer.readList { BeButton.read(ctx, buffer) }
            // Size is read polymorphically, so any BeDialogSize subclass written by the other side
            // is accepted.
            val size = ctx.serializers.readPolymorphic(ctx, buffer, BeDialogSize)
            val scrollbarPolicy = BeScrollbarPolicy.read(ctx, buffer)
            // The constructor's argument order differs from the wire order. Arguments are matched
            // by position, so the two must be kept aligned separately.
            return BeDialog(content, modality, title, _result, buttons, size, scrollbarPolicy, _enabled, _controlId, _visible).withId(_id)
        }
        
        /**
         * Every step must mirror read in order. Adding a field means inserting it at the same
         * position in both methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDialog)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            buffer.writeEnum(value.modality)
            buffer.writeNullable(value.title) { buffer.writeString(it) }
            RdOptionalProperty.write(ctx, buffer, value._result)
            // The list is written element by element with BeButton.write, which is the counterpart
            // of the readList call in read.
            buffer.writeList(value.buttons) { v -> BeButton.write(ctx, buffer, v) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.size)
            BeScrollbarPolicy.write(ctx, buffer, value.scrollbarPolicy)
        }
        
        
    }
    //fields
    val result: IOptProperty<DialogResult>
        get() = _result
    //initializer
    init {
        _result.setOptimizeNested(true)
    }
    
    init {
        // Only content, result and buttons are registered. Modality, title, size and
        // scrollbarPolicy are not added to bindableChildren.
        bindableChildren.add("content" to content)
        bindableChildren.add("result" to _result)
        bindableChildren.add("buttons" to buttons)
    }
    //secondary constructor
    constructor(
        content: BeControl,
        modality: DialogModality,
        title: String?,
        buttons: List<BeButton>,
        size: BeDialogSize,
        scrollbarPolicy: BeScrollbarPolicy
    ) : this(
        content,
        modality,
        title,
        RdOptionalProperty(DialogResult.marshaller),
        buttons,
        size,
        scrollbarPolicy,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Inherited properties are printed last, after the dialog's own fields. A null title goes
        // through the same print extension as the other values.
        printer.println("BeDialog (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("modality = "); modality.print(printer); println()
            print("title = "); title.print(printer); println()
            print("result = "); _result.print(printer); println()
            print("buttons = "); buttons.print(printer); println()
            print("size = "); size.print(printer); println()
            print("scrollbarPolicy = "); scrollbarPolicy.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
