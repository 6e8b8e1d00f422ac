/*
 * Describes a UI control tied to an action, named by a group id and an action id, on top of the
 * enabled, controlId and visible properties it hands to BeControl. The companion marshaller turns
 * an instance into buffer data and back. read must take fields in exactly the order write puts
 * them: the id, then the three inherited properties, then the two strings. The public constructor
 * builds a fresh instance with empty properties, while the private one is reached from read with
 * values already decoded.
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
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The two id strings are plain immutable values, unlike the three optional properties, so they go
 * to the buffer as raw strings rather than through RdOptionalProperty.
 */
class BeResharperAction private constructor(
    val resharperActionGroupId: String,
    val resharperActionId: String,
    _enabled : RdOptionalProperty<Boolean>,
    _controlId : RdOptionalProperty<String>,
    _visible : RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {

    /**
     * Output opens with "BeResharperAction (", then one indented "name = value" line per field,
     * and closes with ")" with no trailing newline, so the caller can go on writing on that line.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeResharperAction (")
        printer.indent {
            print("resharperActionGroupId = "); resharperActionGroupId.print(printer); println()
            print("resharperActionId = "); resharperActionId.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }


    //companion
    
    companion object : IMarshaller<BeResharperAction> {
        override val _type: KClass<BeResharperAction> = BeResharperAction::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeResharperAction  {
            // The id comes first because write puts value.rdid before anything else; reading any
            // field out of order would shift every later read.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // The strings come after the properties in the buffer, even though the constructor
            // takes them first.
            val resharperActionGroupId = buffer.readString()
            val resharperActionId = buffer.readString()
            // The id read at the start is applied to the new instance through withId before it is
            // returned.
            return BeResharperAction(resharperActionGroupId, resharperActionId, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeResharperAction) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeString(value.resharperActionGroupId)
            buffer.writeString(value.resharperActionId)
        }
        
        
    }
    //constructor
    constructor(
        resharperActionGroupId: String,
        resharperActionId: String
    ) : this(
        resharperActionGroupId,
        resharperActionId,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
}
