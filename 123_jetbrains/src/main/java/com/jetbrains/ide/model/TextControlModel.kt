/*
 * Describes one text editor control whose state is shared over the protocol: a selection, a
 * visible range, indentation and margin settings, a scrolling signal and a visibility flag, plus a
 * fixed content id and origin. The companion marshaller writes the model's id, then each member in
 * a fixed order with the content written polymorphically and the origin last as an ordinal, and
 * read consumes the same sequence and rebuilds the model with that id. The public constructor
 * builds a fresh model with new, empty members. Every reactive member is registered as a named
 * bindable child when the model is built, and public accessors expose them only as IOptProperty or
 * ISignal.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Only the companion's read and the secondary constructor call this private constructor, so
 * reactive members come either from the buffer or from fresh instances.
 */
class TextControlModel private constructor(
    private val _selection: RdOptionalProperty<SelectionRangeWithVersion>,
    private val _visibleRange: RdOptionalProperty<VisibleRange>,
    val content: EditableEntityId,
    private val _tabSize: RdOptionalProperty<Int>,
    private val _rightMargin: RdOptionalProperty<Int>,
    private val _useTab: RdOptionalProperty<Boolean>,
    private val _indentSize: RdOptionalProperty<Int>,
    private val _spaceWidth: RdOptionalProperty<Int>,
    private val _scrolling: RdSignal<ScrollingInfo>,
    private val _isVisible: RdOptionalProperty<Boolean>,
    val origin: OriginKind
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<TextControlModel> {
        /**
         * The marshaller reports this class as the type it handles.
         */
        override val _type: KClass<TextControlModel> = TextControlModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlModel  {
            // The id comes first because write puts rdid first, and every later read must keep
            // write's exact order or the fields will be misaligned.
            val _id = RdId.read(buffer)
            val _selection = RdOptionalProperty.read(ctx, buffer, SelectionRangeWithVersion)
            val _visibleRange = RdOptionalProperty.read(ctx, buffer, VisibleRange)
            // Content is read polymorphically, so the concrete EditableEntityId subtype that was
            // written is what comes back.
            val content = ctx.serializers.readPolymorphic<EditableEntityId>(ctx, buffer, EditableEntityId)
            val _tabSize = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _rightMargin = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _useTab = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _indentSize = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _spaceWidth = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _scrolling = RdSignal.read(ctx, buffer, ScrollingInfo)
            val _isVisible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // enum is sent by ordinal; reject ordinals outside the known values
            val origin = buffer.readInt().let { ordinal ->
                val values = OriginKind.values()
                // For example, with three OriginKind values lastIndex is 2, so ordinal 2 passes
                // and ordinal 3 or -1 throws IllegalArgumentException with the range in its
                // message.
                require(ordinal in 0..values.lastIndex) {
                    "'$ordinal' not in range of ${OriginKind::class.simpleName} values: [0..${values.lastIndex}]"
                }
                values[ordinal]
            }
            // withId gives the rebuilt model the id that was read, so it matches the instance that
            // was written.
            return TextControlModel(_selection, _visibleRange, content, _tabSize, _rightMargin, _useTab, _indentSize, _spaceWidth, _scrolling, _isVisible, origin).withId(_id)
        }
        
        /**
         * Any change to this order or to the field list must be made in read as well.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._selection)
            RdOptionalProperty.write(ctx, buffer, value._visibleRange)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            RdOptionalProperty.write(ctx, buffer, value._tabSize)
            RdOptionalProperty.write(ctx, buffer, value._rightMargin)
            RdOptionalProperty.write(ctx, buffer, value._useTab)
            RdOptionalProperty.write(ctx, buffer, value._indentSize)
            RdOptionalProperty.write(ctx, buffer, value._spaceWidth)
            RdSignal.write(ctx, buffer, value._scrolling)
            RdOptionalProperty.write(ctx, buffer, value._isVisible)
            // The origin is stored by position, so reordering OriginKind's constants changes what
            // an existing ordinal decodes to.
            buffer.writeInt(value.origin.ordinal)
        }
        
        
    }
    //fields
    val selection: IOptProperty<SelectionRangeWithVersion> get() = _selection
    val visibleRange: IOptProperty<VisibleRange> get() = _visibleRange
    val tabSize: IOptProperty<Int> get() = _tabSize
    val rightMargin: IOptProperty<Int> get() = _rightMargin
    val useTab: IOptProperty<Boolean> get() = _useTab
    val indentSize: IOptProperty<Int> get() = _indentSize
    val spaceWidth: IOptProperty<Int> get() = _spaceWidth
    /**
     * Unlike the other members, scrolling is a signal and holds no current value.
     */
    val scrolling: ISignal<ScrollingInfo> get() = _scrolling
    val isVisible: IOptProperty<Boolean> get() = _isVisible
    //initializer
    init {
        // Every optional property except visibleRange gets setOptimizeNested(true); the scrolling
        // signal is not a property and gets no such call.
        _selection.setOptimizeNested(true)
        _tabSize.setOptimizeNested(true)
        _rightMargin.setOptimizeNested(true)
        _useTab.setOptimizeNested(true)
        _indentSize.setOptimizeNested(true)
        _spaceWidth.setOptimizeNested(true)
        _isVisible.setOptimizeNested(true)
    }
    
    /**
     * Each reactive member is added under its own name; content and origin are plain values and
     * are not added.
     */
    init {
        bindableChildren.add("selection" to _selection)
        bindableChildren.add("visibleRange" to _visibleRange)
        bindableChildren.add("tabSize" to _tabSize)
        bindableChildren.add("rightMargin" to _rightMargin)
        bindableChildren.add("useTab" to _useTab)
        bindableChildren.add("indentSize" to _indentSize)
        bindableChildren.add("spaceWidth" to _spaceWidth)
        bindableChildren.add("scrolling" to _scrolling)
        bindableChildren.add("isVisible" to _isVisible)
    }
    
    //secondary constructor
    constructor(
        content: EditableEntityId,
        origin: OriginKind
    ) : this(
        RdOptionalProperty<SelectionRangeWithVersion>(SelectionRangeWithVersion),
        RdOptionalProperty<VisibleRange>(VisibleRange),
        content,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdSignal<ScrollingInfo>(ScrollingInfo),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        origin
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Every member is printed, plain values included, each on its own indented line between
        // the opening and closing parentheses.
        printer.println("TextControlModel (")
        printer.indent {
            print("selection = "); _selection.print(printer); println()
            print("visibleRange = "); _visibleRange.print(printer); println()
            print("content = "); content.print(printer); println()
            print("tabSize = "); _tabSize.print(printer); println()
            print("rightMargin = "); _rightMargin.print(printer); println()
            print("useTab = "); _useTab.print(printer); println()
            print("indentSize = "); _indentSize.print(printer); println()
            print("spaceWidth = "); _spaceWidth.print(printer); println()
            print("scrolling = "); _scrolling.print(printer); println()
            print("isVisible = "); _isVisible.print(printer); println()
            print("origin = "); origin.print(printer); println()
        }
        printer.print(")")
    }
}
