/*
 * Holds a BeControlWithValidation whose concrete subtype was not recognised when it was read,
 * together with its six known members, the unknown type id and the raw bytes that followed them.
 * Instances come from readUnknownInstance or from the two-argument constructor, not from this
 * marshaller's read, which throws. Writing replays the id, the six members in the order they were
 * read, and then the raw bytes, so the serialized form of the unrecognised subtype is carried
 * through.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeControlWithValidation_Unknown (
    _validationResult: RdOptionalProperty<ValidationResult>,
    _handledByParent: RdOptionalProperty<Boolean>,
    _revalidate: RdSignal<Unit>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : BeControlWithValidation (
    _validationResult,
    _handledByParent,
    _revalidate,
    _enabled,
    _controlId,
    _visible
), IUnknownInstance
{
    // Builds fresh, empty members with the same marshallers the reader uses, for cases where only
    // the id and the raw bytes are at hand.
    constructor(unknownId: RdId, unknownBytes: ByteArray) : this(
        RdOptionalProperty(ValidationResult),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller),
        unknownId,
        unknownBytes
    )
    
    companion object : IMarshaller<BeControlWithValidation_Unknown> {
        override val _type: KClass<BeControlWithValidation_Unknown> = BeControlWithValidation_Unknown::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeControlWithValidation_Unknown  {
            // Reading goes through readUnknownInstance instead, because that path is given the
            // object size needed to split off the trailing bytes and this one is not.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeControlWithValidation_Unknown)  {
            // The id comes first, and the members follow in the exact order readUnknownInstance
            // consumes them. Changing this order would misalign any reader of the stream.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._validationResult)
            RdOptionalProperty.write(ctx, buffer, value._handledByParent)
            RdSignal.write(ctx, buffer, value._revalidate)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // The raw bytes go last, written with no length of their own, which mirrors how they
            // were read.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }
    
    // Prints the six members but neither unknownId nor unknownBytes.
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeControlWithValidation_Unknown (")
        printer.indent {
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
