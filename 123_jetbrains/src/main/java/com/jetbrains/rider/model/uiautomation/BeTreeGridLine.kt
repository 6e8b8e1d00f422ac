/*
 * Models one row of a tree-grid control that is kept in sync between two processes: two optional
 * flags for selection and expansion, a fixed list of column controls, a reactive list of child
 * rows or controls, and a signal with no payload. The companion object is the marshaller: `write`
 * emits the id, the three inherited BeControl properties, then the row's own members, and `read`
 * consumes them in exactly that order. After construction, each row member is registered by name
 * in `bindableChildren`, and `print` renders every member as an indented block.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor receives ready-made reactive parts; the three base-class parts come last
 * here and are forwarded to BeControl unchanged.
 */
class BeTreeGridLine private constructor(
    private val _isSelected: RdOptionalProperty<Boolean>,
    val columnElements: List<BeControl>,
    private val _isExpanded: RdOptionalProperty<Boolean>,
    private val _children: RdList<BeControl>,
    private val _signal: RdSignal<Unit>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
)
 {
    
    /**
     * `read` and `write` must stay in the same field order, because the buffer carries no field
     * names and a reordering on one side would misassign every following value.
     */
    companion object : IMarshaller<BeTreeGridLine> {
        override val _type: KClass<BeTreeGridLine> = BeTreeGridLine::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTreeGridLine  {
            // The id is read first so that `withId` can attach it to the object once all parts are
            // built.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility)
            val _isSelected = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Each column element is read through the polymorphic serializers, so the concrete
            // BeControl subtype recorded by `writePolymorphic` in `write` decides which class is
            // created.
            val columnElements = buffer.readList { ctx.serializers.readPolymorphic<BeControl>(ctx, buffer, BeControl) }
            val _isExpanded = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _children = RdList.read(ctx, buffer, AbstractPolymorphic(BeControl))
            val _signal = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Arguments follow the constructor's order, not the read order: row members first,
            // then enabled, controlId and visible.
            return BeTreeGridLine(_isSelected, columnElements, _isExpanded, _children, _signal, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTreeGridLine) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._isSelected)
            // Column elements are written one by one with their concrete type attached, mirroring
            // the `readList` call in `read`.
            buffer.writeList(value.columnElements) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            RdOptionalProperty.write(ctx, buffer, value._isExpanded)
            RdList.write(ctx, buffer, value._children)
            RdSignal.write(ctx, buffer, value._signal)
        }
        
        
    }
    //fields
    val isSelected: IOptProperty<Boolean>  get() = _isSelected
    /**
     * These getters return the same backing objects as the private fields, typed as interfaces;
     * `children` stays mutable through `IMutableViewableList`.
     */
    val isExpanded: IOptProperty<Boolean>  get() = _isExpanded
    val children: IMutableViewableList<BeControl>  get() = _children
    val signal: ISignal<Unit>  get() = _signal
    //initializer
    init {
        _isSelected.optimizeNested = true
        _isExpanded.optimizeNested = true
    }
    
    init {
        // Each pair links a name to a member, including the plain `columnElements` list; the names
        // identify the members when the control is bound.
        bindableChildren.add("isSelected" to _isSelected)
        bindableChildren.add("columnElements" to columnElements)
        bindableChildren.add("isExpanded" to _isExpanded)
        bindableChildren.add("children" to _children)
        bindableChildren.add("signal" to _signal)
    }
    
    /**
     * Public entry point: only the column elements are supplied, while every property, the child
     * list and the signal start new and are paired with their marshallers.
     */
    constructor(
        columnElements: List<BeControl>
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        columnElements,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdList<BeControl>(AbstractPolymorphic(BeControl)),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility)
    )
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The printed order lists the row's own members first and the inherited ones last, unlike
        // the wire order.
        printer.println("BeTreeGridLine (")
        printer.indent {
            print("isSelected = "); _isSelected.print(printer); println()
            print("columnElements = "); columnElements.print(printer); println()
            print("isExpanded = "); _isExpanded.print(printer); println()
            print("children = "); _children.print(printer); println()
            print("signal = "); _signal.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
