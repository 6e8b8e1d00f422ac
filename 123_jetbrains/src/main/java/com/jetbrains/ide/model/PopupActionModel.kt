/*
 * Carries a popup action across an rd protocol connection: a text range, a caption, an optional
 * icon, a list of context pairs, a text control id, and a signal that fires with a list of data
 * constants when the action is executed. The companion marshaller reads and writes these fields in
 * one fixed order, which both sides must share. The public constructor creates a fresh signal. The
 * private constructor takes one that read has rebuilt from the buffer, and read then attaches the
 * wire id. In both cases init registers the signal as a bindable child, so it is bound together
 * with the model.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.uicontext.ContextPair
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class PopupActionModel private constructor(
    val startOffset: Int,
    val endOffset: Int,
    val caption: String,
    val icon: Icon?,
    val timestamps: List<ContextPair>,
    val textControlId: TextControlId,
    private val _actionExecuted: RdSignal<List<RdDataConstant>>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<PopupActionModel> {
        override val _type: KClass<PopupActionModel> = PopupActionModel::class
        
        /**
         * Payload serializer for the signal, shared by read and the secondary constructor; each
         * list element is written polymorphically, so subclasses of RdDataConstant keep their
         * concrete type.
         */
        @Suppress("UNCHECKED_CAST")
        private val __RdDataConstantListSerializer = list(AbstractPolymorphic(RdDataConstant) as ISerializer<RdDataConstant>)
        
        /**
         * The order here must mirror write exactly: id, start offset, end offset, caption, a flag
         * and then the icon, the context pairs, the text control id, and finally the signal.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PopupActionModel  {
            val _id = RdId.read(buffer)
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            val caption = buffer.readString()
            // A boolean precedes the icon; false means null and no icon bytes follow, matching
            // writeNullable in write.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, Icon) else null
            val timestamps = buffer.readList { ContextPair.read(ctx, buffer) }
            val textControlId = TextControlId.read(ctx, buffer)
            val _actionExecuted = RdSignal.read(ctx, buffer, __RdDataConstantListSerializer)
            // withId gives the rebuilt model the id read first, so it refers to the same object as
            // on the sending side.
            return PopupActionModel(startOffset, endOffset, caption, icon, timestamps, textControlId, _actionExecuted).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PopupActionModel)  {
            // The id goes first so that read can take it before any field.
            value.rdid.write(buffer)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            buffer.writeString(value.caption)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeList(value.timestamps) { v -> ContextPair.write(ctx, buffer, v) }
            TextControlId.write(ctx, buffer, value.textControlId)
            RdSignal.write(ctx, buffer, value._actionExecuted)
        }
        
        
    }
    //fields
    val actionExecuted: ISignal<List<RdDataConstant>> get() = _actionExecuted
    //initializer
    init {
        // The signal is listed under the name actionExecuted so it is bound along with this model
        // rather than on its own.
        bindableChildren.add("actionExecuted" to _actionExecuted)
    }
    
    //secondary constructor
    constructor(
        startOffset: Int,
        endOffset: Int,
        caption: String,
        icon: Icon?,
        timestamps: List<ContextPair>,
        textControlId: TextControlId
    ) : this(
        startOffset,
        endOffset,
        caption,
        icon,
        timestamps,
        textControlId,
        RdSignal<List<RdDataConstant>>(__RdDataConstantListSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every field, including the signal, on its own indented line between the opening
        // and closing brackets.
        printer.println("PopupActionModel (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
            print("caption = "); caption.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("timestamps = "); timestamps.print(printer); println()
            print("textControlId = "); textControlId.print(printer); println()
            print("actionExecuted = "); _actionExecuted.print(printer); println()
        }
        printer.print(")")
    }
}
