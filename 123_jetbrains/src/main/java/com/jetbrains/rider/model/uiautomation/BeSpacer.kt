/*
 * Defines a spacer control model that carries only the enabled, control id and visibility
 * properties it hands to BeControl, adding no state of its own. Its companion object is the
 * marshaller. write emits the id followed by enabled, controlId and visible, and read consumes
 * them in that same order before attaching the id with withId. The no-argument constructor creates
 * fresh optional properties using the same Bool, String and ControlVisibility marshallers that
 * read uses for each field.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeSpacer private constructor(
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    //companion
    
    companion object : IMarshaller<BeSpacer> {
        override val _type: KClass<BeSpacer> = BeSpacer::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSpacer  {
            // The id is read first because write places rdid ahead of the properties.
            val _id = RdId.read(buffer)
            // Each property must be read with the marshaller for its own type, and in the order
            // write emits them. Swapping two reads would misparse the remaining bytes.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeSpacer(_enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSpacer)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            // Nothing follows visible, so the serialized form ends after the third property.
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
    //secondary constructor
    constructor() : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), 
        RdOptionalProperty<String>(FrameworkMarshallers.String), 
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The printed form lists the three properties in the same order as the buffer, inside an
        // indented block.
        printer.println("BeSpacer (")
        printer.indent {
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
