/*
 * Describes a popup button as an optional tooltip, shortcut and icon plus an execute signal that
 * carries no value. The marshaller writes and reads the id, the three nullable fields and the
 * signal in one fixed order. The public constructor makes a fresh signal, while read rebuilds it
 * from the buffer, and the signal is a bindable child bound along with the button.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.ide.model.Icon
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The primary constructor is private, so callers use the three-argument constructor or read.
 */
class RdButtonViewModel private constructor(
    val tooltip: String?,
    val shortcut: String?,
    val icon: Icon?,
    private val _execute: RdSignal<Unit>
) : ProtoViewModel() {
    //companion
    
    companion object : IMarshaller<RdButtonViewModel> {
        override val _type: KClass<RdButtonViewModel> = RdButtonViewModel::class
        
        /**
         * Fields must be read in exactly the order write emits them; reordering either side shifts
         * every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdButtonViewModel  {
            val _id = RdId.read(buffer)
            // Each nullable field is preceded by a boolean, and false means null with nothing more
            // read for that field.
            val tooltip = if (buffer.readBoolean()) buffer.readString() else null
            val shortcut = if (buffer.readBoolean()) buffer.readString() else null
            // The icon is read polymorphically, so its concrete Icon type comes from the buffer
            // and must be registered, as the IdeRoot serializers are in
            // PopupInteractionModel.create.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, Icon) else null
            val _execute = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId restores the id that was read first instead of leaving the new instance
            // unidentified.
            return RdButtonViewModel(tooltip, shortcut, icon, _execute).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdButtonViewModel)  {
            value.rdid.write(buffer)
            // writeNullable has to emit the presence flag that read checks before each of these
            // fields.
            buffer.writeNullable(value.tooltip) { buffer.writeString(it) }
            buffer.writeNullable(value.shortcut) { buffer.writeString(it) }
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdSignal.write(ctx, buffer, value._execute)
        }
        
        
    }
    //fields
    val execute: ISource<Unit> get() = _execute
    //initializer
    init {
        bindableChildren.add("execute" to _execute)
    }
    //secondary constructor
    constructor(
        tooltip: String?,
        shortcut: String?,
        icon: Icon?
    ) : this(
        tooltip,
        shortcut,
        icon,
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdButtonViewModel (")
        printer.indent {
            print("tooltip = "); tooltip.print(printer); println()
            print("shortcut = "); shortcut.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("execute = "); _execute.print(printer); println()
        }
        printer.print(")")
    }
}
