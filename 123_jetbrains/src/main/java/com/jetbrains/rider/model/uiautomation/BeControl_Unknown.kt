/*
 * Stands in for a BeControl whose concrete subtype was not recognised, holding its three base
 * members, the unknown type id and the raw bytes that follow them. Its marshaller only writes. It
 * emits the id, enabled, controlId and visible in that order, followed by the raw bytes, while
 * reading throws.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeControl_Unknown (
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : BeControl (
    _enabled,
    _controlId,
    _visible
), IUnknownInstance
{
    // Creates empty members with the Boolean, String and ControlVisibility marshallers for cases
    // where only the id and the bytes are known.
    constructor(unknownId: RdId, unknownBytes: ByteArray) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller),
        unknownId,
        unknownBytes
    )
    
    companion object : IMarshaller<BeControl_Unknown> {
        override val _type: KClass<BeControl_Unknown> = BeControl_Unknown::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeControl_Unknown  {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        // The field order here is the wire layout a matching reader must consume: id, enabled,
        // controlId, visible, then the unrecognised tail.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeControl_Unknown)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }
    
    // As in the validation variant, the output lists the known members and leaves out the id and
    // the raw bytes.
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeControl_Unknown (")
        printer.indent {
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
