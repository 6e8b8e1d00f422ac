/*
 * Describes a checkbox control whose label, nullable Boolean value and optional three-state flag
 * travel over the rd protocol together with the enabled, controlId and visible properties
 * inherited from BeControl. The companion marshaller writes an instance field by field, and read
 * rebuilds it through the private constructor so the deserialized properties become the instance's
 * own. Both init blocks run on every construction: they flag the two properties and register the
 * label and both properties as bindable children under fixed names.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

import kotlin.reflect.KClass

class BeCheckbox private constructor(
    val description: BeLabel,
    private val _property: RdProperty<Boolean?>,
    private val _isThreeState: RdOptionalProperty<Boolean>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeCheckbox> {
        override val _type: KClass<BeCheckbox> = BeCheckbox::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeCheckbox  {
            // Fields are read in exactly the order write emits them: id, the three inherited
            // properties, then description, property and isThreeState. Reordering one method
            // without the other misaligns every later field.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val description = BeLabel.read(ctx, buffer)
            // The nullable wrapper matches the Boolean? type, so property can carry null as well
            // as true or false.
            val _property = RdProperty.read(ctx, buffer, __BoolNullableSerializer)
            val _isThreeState = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // withId attaches the id read first, so the rebuilt checkbox carries the same RdId
            // that write emitted.
            return BeCheckbox(description, _property, _isThreeState, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeCheckbox)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            BeLabel.write(ctx, buffer, value.description)
            RdProperty.write(ctx, buffer, value._property)
            RdOptionalProperty.write(ctx, buffer, value._isThreeState)
        }
        
        /**
         * Shared by read and the secondary constructor, so the wire format and a locally built
         * property use the same nullable Bool marshaller.
         */
        private val __BoolNullableSerializer = FrameworkMarshallers.Bool.nullable()
    }
    //fields
    val property: IProperty<Boolean?> get() = _property
    val isThreeState: IOptProperty<Boolean> get() = _isThreeState
    //initializer
    init {
        _property.optimizeNested = true
        _isThreeState.optimizeNested = true
    }
    
    init {
        // The label is registered as a child alongside both properties, each keyed by the name
        // shown. The three inherited properties are not added in this block.
        bindableChildren.add("description" to description)
        bindableChildren.add("property" to _property)
        bindableChildren.add("isThreeState" to _isThreeState)
    }
    //secondary constructor
    constructor(
        description: BeLabel
    ) : this (
        description,
        RdProperty<Boolean?>(null, __BoolNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints the checkbox's own fields before the inherited ones, which differs from the wire
        // order used by read and write.
        printer.println("BeCheckbox (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("property = "); _property.print(printer); println()
            print("isThreeState = "); _isThreeState.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
