/*
 * Defines an abstract control type that adds a validation result, a handled-by-parent flag and a
 * revalidate signal to the three base control members, and exposes them through read-only reactive
 * interfaces. Its companion rebuilds instances whose concrete subtype the reader does not
 * recognise. It reads the id and six members in a fixed order, then keeps the remaining bytes so
 * BeControlWithValidation_Unknown can write them back after the same fields.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal

abstract class BeControlWithValidation (
    protected val _validationResult: RdOptionalProperty<ValidationResult>,
    protected val _handledByParent: RdOptionalProperty<Boolean>,
    protected val _revalidate: RdSignal<Unit>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl (
    _enabled,
    _controlId,
    _visible
)
{
    val validationResult: IOptProperty<ValidationResult> get() = _validationResult
    val handledByParent: IOptProperty<Boolean> get() = _handledByParent
    val revalidate: ISignal<Unit> get() = _revalidate
    
    init {
        _handledByParent.optimizeNested = true
        // Adds the three new members to bindableChildren under fixed names, after the base
        // constructor has received the other three.
        bindableChildren.add("validationResult" to _validationResult)
        bindableChildren.add("handledByParent" to _handledByParent)
        bindableChildren.add("revalidate" to _revalidate)
    }
    
    companion object : IAbstractDeclaration<BeControlWithValidation> {
        /**
         * The read order here must match the order the _Unknown marshaller writes: id, the three
         * validation members, then enabled, controlId and visible.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BeControlWithValidation  {
            // size is counted from this start position, so the leftover length is the start plus
            // size minus the position after the known fields.
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val _validationResult = RdOptionalProperty.read(ctx, buffer, ValidationResult)
            val _handledByParent = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _revalidate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val objectEndPosition = buffer.position
            // the rest of the object belongs to an unknown subtype and is kept as raw bytes
            val unknownBytes = ByteArray(objectStartPosition + size - objectEndPosition)
            // With a start of 100, a size of 60 and an end of 140, 20 bytes are copied. The size
            // must cover at least the known fields, or the array length would be negative.
            buffer.readByteArrayRaw(unknownBytes)
            // The id read first is attached with withId, so the rebuilt instance keeps the id it
            // was written with.
            return BeControlWithValidation_Unknown(_validationResult, _handledByParent, _revalidate, _enabled, _controlId, _visible, unknownId, unknownBytes).withId(_id)
        }
    }
}
