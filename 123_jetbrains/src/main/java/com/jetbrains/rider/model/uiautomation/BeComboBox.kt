/*
 * Models a combo box whose string values, selected value and selected index are reactive members
 * shared across the protocol, on top of the validation and visibility state inherited from
 * BeControlWithValidation. The public constructor takes only the editable flag and builds every
 * list, property and signal empty. The private constructor is what the companion's read uses after
 * restoring each member from the buffer. Serialization writes the inherited members first and this
 * class's own members afterwards, and read consumes them in exactly that order. The init block
 * configures and registers the three own reactive members, and public getters expose them through
 * mutable list and optional-property interfaces.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Parameters here put this class's own members first, unlike the wire format, so read must pass
 * its locals by position into this order.
 */
class BeComboBox private constructor(
    private val _values: RdList<String>,
    val isEditable: Boolean,
    private val _selectedValue: RdOptionalProperty<String>,
    private val _selectedIndex: RdOptionalProperty<Int>,
    _validationResult: RdOptionalProperty<ValidationResult>,
    _handledByParent: RdOptionalProperty<Boolean>,
    _revalidate: RdSignal<Unit>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControlWithValidation(
    _validationResult,
    _handledByParent,
    _revalidate,
    _enabled,
    _controlId,
    _visible
) {
    //constructor
    constructor(
        isEditable: Boolean
    ) : this(
        RdList<String>(FrameworkMarshallers.string),
        isEditable,
        RdOptionalProperty<String>(FrameworkMarshallers.string),
        RdOptionalProperty<Int>(FrameworkMarshallers.int),
        RdOptionalProperty<ValidationResult>(ValidationResult),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdSignal<Unit>(FrameworkMarshallers.void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<String>(FrameworkMarshallers.string),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //companion

    companion object : IMarshaller<BeComboBox> {
        override val _type: KClass<BeComboBox> = BeComboBox::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeComboBox  {
            // Inherited members come off the buffer before the combo box's own: validationResult,
            // handledByParent, revalidate, enabled, controlId and visible, then values,
            // isEditable, selectedValue and selectedIndex. Write emits the same ten after the id,
            // in the same order.
            val _id = RdId.read(buffer)
            val _validationResult = RdOptionalProperty.read(ctx, buffer, ValidationResult)
            val _handledByParent = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            // The Unit signal is written by RdSignal.write in write, so it must be read here too
            // or every later field would be misread.
            val _revalidate = RdSignal.read(ctx, buffer, FrameworkMarshallers.void)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _values = RdList.read(ctx, buffer, FrameworkMarshallers.string)
            // isEditable is a plain boolean rather than a property, so it is sent once and stays
            // fixed for the life of the instance.
            val isEditable = buffer.readBoolean()
            val _selectedValue = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.int)
            // withId gives the rebuilt combo box the id read first, keeping the identity it had on
            // the writing side.
            return BeComboBox(_values, isEditable, _selectedValue, _selectedIndex, _validationResult, _handledByParent, _revalidate, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeComboBox)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._validationResult)
            RdOptionalProperty.write(ctx, buffer, value._handledByParent)
            RdSignal.write(ctx, buffer, value._revalidate)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdList.write(ctx, buffer, value._values)
            buffer.writeBoolean(value.isEditable)
            RdOptionalProperty.write(ctx, buffer, value._selectedValue)
            RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
        }


    }
    //fields
    val values: IMutableViewableList<String>
        get() = _values
    /**
     * selectedValue and selectedIndex, like values above, expose the private Rd members through
     * reactive interfaces, so callers can read and set the selection without touching the protocol
     * types.
     */
    val selectedValue: IOptProperty<String>
        get() = _selectedValue
    val selectedIndex: IOptProperty<Int>
        get() = _selectedIndex
    //initializer
    init {
        // optimizeNested is switched on only for the three members declared in this class. The
        // inherited members are not changed here.
        _values.optimizeNested = true
        _selectedValue.optimizeNested = true
        _selectedIndex.optimizeNested = true
        // Each own member is registered under its name so it becomes a bindable child of this
        // control.
        bindableChildren.add("values" to _values)
        bindableChildren.add("selectedValue" to _selectedValue)
        bindableChildren.add("selectedIndex" to _selectedIndex)
    }

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeComboBox (")
        printer.indent {
            // The printed order follows the constructor parameters, with own members first, not
            // the order used on the wire.
            print("values = "); _values.print(printer); println()
            print("isEditable = "); isEditable.print(printer); println()
            print("selectedValue = "); _selectedValue.print(printer); println()
            print("selectedIndex = "); _selectedIndex.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
            print("handledByParent = "); _handledByParent.print(printer); println()
            print("revalidate = "); _revalidate.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
