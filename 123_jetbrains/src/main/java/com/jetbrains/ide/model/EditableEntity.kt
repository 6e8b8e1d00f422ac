/*
 * Defines a bindable protocol entity that holds a map of text controls, a deferrable slave text
 * buffer, an optional markup model, a string-to-boolean endpoint and an optional sandbox info, and
 * converts it to and from a buffer. The companion marshaller reads and writes the same fields in
 * one fixed order: id, map, text state, markup, endpoint, then the nullable sandbox info. Both
 * sides must keep that order. The init block registers the four reactive members as bindable
 * children, while sandboxInfo stays plain data.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.rdtext.impl.RdDeferrableTextBuffer
import com.jetbrains.rider.rdtext.impl.rdDeferrableSlaveTextBuffer
import com.jetbrains.rider.rdtext.impl.intrinsics.RdTextBufferState
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class EditableEntity private constructor(
    private val _textControls: RdMap<TextControlId, TextControlModel>,
    private val _text: RdDeferrableTextBuffer,
    private val _markup: RdOptionalProperty<RdMarkupModelBase>,
    private val _compareAllTextTask: RdEndpoint<String, Boolean>,
    sandboxInfo: AbstractSandboxInfo?
) : RdBindableBase() {
    companion object : IMarshaller<EditableEntity> {
        override val _type: KClass<EditableEntity> = EditableEntity::class

        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditableEntity {
            val _id = RdId.read(buffer)
            val _textControls = RdMap.read(ctx, buffer, TextControlId, TextControlModel)
            // The text buffer is rebuilt as a slave buffer around the state read here, which is
            // the same state that write takes from delegatedBy.
            val _text = rdDeferrableSlaveTextBuffer(RdTextBufferState.read(ctx, buffer))
            val _markup = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(RdMarkupModelBase))
            val _compareAllTextTask = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Bool)
            // a leading flag tells whether sandboxInfo follows
            val sandboxInfo = if (!buffer.readBoolean()) null else ctx.serializers.readPolymorphic(ctx, buffer, AbstractSandboxInfo.Companion)
            // withId restores the id read first, so the rebuilt entity keeps the identity it had
            // when it was written.
            return EditableEntity(_textControls, _text, _markup, _compareAllTextTask, sandboxInfo).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditableEntity) {
            value.rdid.write(buffer)
            RdMap.write(ctx, buffer, value._textControls)
            RdTextBufferState.write(ctx, buffer, value._text.delegatedBy)
            RdOptionalProperty.write(ctx, buffer, value._markup)
            RdEndpoint.write(ctx, buffer, value._compareAllTextTask)
            // writeNullable writes the presence flag that read checks with readBoolean, and writes
            // the polymorphic value only when sandboxInfo is non-null.
            buffer.writeNullable(value.sandboxInfo) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
    }
    val textControls: IMutableViewableMap<TextControlId, TextControlModel> get() = _textControls

    val text: RdDeferrableTextBuffer get() = _text

    val markup: IOptProperty<RdMarkupModelBase> get() = _markup

    val compareAllTextTask: RdEndpoint<String, Boolean> get() = _compareAllTextTask

    /**
     * Fixed at construction and never bound, so changes reach the other side only through write
     * and read.
     */
    val sandboxInfo: AbstractSandboxInfo? = sandboxInfo

    /**
     * Builds an entity with fresh, empty children, and the text starts from a new empty buffer
     * state; only sandboxInfo comes from the caller.
     */
    constructor(sandboxInfo: AbstractSandboxInfo?) : this(
        RdMap(TextControlId, TextControlModel),
        rdDeferrableSlaveTextBuffer(RdTextBufferState()),
        RdOptionalProperty(AbstractPolymorphic(RdMarkupModelBase)),
        RdEndpoint(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        sandboxInfo
    )

    init {
        // Runs during construction, so the map is marked non-master before it is bound as a child.
        _textControls.master = false
        // Each child is bound under the name given here; sandboxInfo is absent because it is not
        // bindable.
        bindableChildren.add("textControls" to _textControls)
        bindableChildren.add("text" to _text)
        bindableChildren.add("markup" to _markup)
        bindableChildren.add("compareAllTextTask" to _compareAllTextTask)
    }

    /**
     * Prints all five members inside one indented block, with sandboxInfo last, matching the order
     * used in read and write.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("EditableEntity (")
        printer.indent {
            print("textControls = "); _textControls.print(printer); println()
            print("text = "); _text.print(printer); println()
            print("markup = "); _markup.print(printer); println()
            print("compareAllTextTask = "); _compareAllTextTask.print(printer); println()
            print("sandboxInfo = "); sandboxInfo.print(printer); println()
        }
        printer.print(")")
    }

}
