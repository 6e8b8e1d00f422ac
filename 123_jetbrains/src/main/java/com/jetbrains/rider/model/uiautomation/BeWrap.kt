/*
 * Describes a control that adds nothing to BeControl, so it carries only the inherited enabled,
 * controlId and visible properties. Its companion marshaller writes the id and then those three
 * properties, and `read` takes them back in the same order before attaching the id with `withId`.
 * The no-argument constructor creates fresh, empty properties for a new instance.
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

/**
 * All three parameters go straight to BeControl; this class declares no state of its own.
 */
class BeWrap private constructor(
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
     * The field order here must match `read` exactly, because values are identified only by their
     * position in the buffer.
     */
    companion object : IMarshaller<BeWrap> {
        override val _type: KClass<BeWrap> = BeWrap::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeWrap  {
            // The id is read before the properties but applied last, through `withId`, on the
            // finished object.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility)
            return BeWrap(_enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeWrap) {
            // Writing begins with the id, mirroring `read`, followed by enabled, controlId and
            // visible.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
    }
    /**
     * Each property is built with the marshaller for its value type: Bool, String and the
     * ControlVisibility marshaller.
     */
    constructor(
        
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility)
    )
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the three inherited properties inside an indented block closed by a parenthesis.
        printer.println("BeWrap (")
        printer.indent {
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
