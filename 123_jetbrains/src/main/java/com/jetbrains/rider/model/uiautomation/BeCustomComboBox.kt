/*
 * Models a combo box whose items are themselves controls, so that the box and its state can be
 * sent through the framework's serializers. The companion marshaller writes the identifier, then
 * the three inherited properties (enabled, control id, visibility), then the item list and the
 * selected index. Reading consumes them in that same order and attaches the identifier with
 * withId. The item list and the selected index are optional properties, and each is registered in
 * bindableChildren under its own name.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeCustomComboBox private constructor(
	private val _values: RdOptionalProperty<List<BeControl>>,
	private val _selectedIndex: RdOptionalProperty<Int>,
	_enabled: RdOptionalProperty<Boolean>, 
	_controlId: RdOptionalProperty<String>, 
	_visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    //companion
    
    companion object : IMarshaller<BeCustomComboBox> {
        /**
         * Elements are written polymorphically, so an item can be any BeControl subclass,
         * including another combo box. The same serializer is used by read and by the no-argument
         * constructor, so received and locally built boxes encode items the same way.
         */
        private val __BeControlListSerializer = AbstractPolymorphic(BeControl).list()
        
        override val _type: KClass<BeCustomComboBox> = BeCustomComboBox::class
        
        /**
         * The reads must follow the exact order in which write emits the fields. The inherited
         * properties come first here even though the constructor takes them last, and swapping any
         * two reads would misalign the rest of the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeCustomComboBox  {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _values = RdOptionalProperty.read(ctx, buffer, __BeControlListSerializer)
            val _selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // The identifier was read first but is applied only after construction, through
            // withId.
            return BeCustomComboBox(_values, _selectedIndex, _enabled, _controlId, _visible).withId(_id)
        }
        
        /**
         * The order must mirror read: the identifier, then enabled, controlId and visible, then
         * values and selectedIndex.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeCustomComboBox)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._values)
            RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
        }
        
        
    }
    //fields
    val values: IOptProperty<List<BeControl>>
        get() = _values
    /**
     * This is a separate optional property from values, so it can be set or left empty
     * independently of the item list.
     */
    val selectedIndex: IOptProperty<Int>
        get() = _selectedIndex
    //initializer
    init {
        _selectedIndex.setOptimizeNested(true)
    }
    
    init {
        // The registered names match the labels used by print.
        bindableChildren.add("values" to _values)
        bindableChildren.add("selectedIndex" to _selectedIndex)
    }
    //secondary constructor
    constructor() : this(
        RdOptionalProperty(__BeControlListSerializer),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Own properties are printed before the inherited ones, which is the reverse of the wire
        // order.
        printer.println("BeCustomComboBox (")
        printer.indent {
            print("values = "); _values.print(printer); println()
            print("selectedIndex = "); _selectedIndex.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
