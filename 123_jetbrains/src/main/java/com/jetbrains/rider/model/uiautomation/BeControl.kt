/*
 * Serves as the shared base for controls: every control carries optional reactive `enabled`,
 * `controlId` and `visible` properties that subclasses pass in. The companion reads controls whose
 * concrete type the reader does not know. It reads the common prefix of id and the three
 * properties, then keeps the rest of the object's bytes together with the unknown type id in
 * `BeControl_Unknown`. The init blocks mark each property with `optimizeNested` and register it as
 * a bindable child.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.util.reactive.IOptProperty

abstract class BeControl (
    protected val _enabled: RdOptionalProperty<Boolean>,
    protected val _controlId: RdOptionalProperty<String>,
    protected val _visible: RdOptionalProperty<ControlVisibility>
) : ProtoViewModel() {
    //companion
    
    companion object : IAbstractDeclaration<BeControl> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BeControl  {
            // The start position is recorded so the bytes left in this object can be computed once
            // the known fields are consumed.
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            // The common prefix is read in the same order as the constructor parameters: enabled,
            // controlId, visible.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // remaining bytes of the object belong to the unknown subtype
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            // For example, with a start position of 100, a size of 40 and a position of 125 after
            // the common fields, 15 raw bytes are copied.
            buffer.readByteArrayRaw(unknownBytes)
            // The unknown type id and the raw bytes are kept alongside the common properties on
            // the returned control.
            return BeControl_Unknown(_enabled, _controlId, _visible, unknownId, unknownBytes).withId(_id) as BeControl
        }
    }
    //fields
    val enabled: IOptProperty<Boolean> get() = _enabled
    /**
     * Subclasses and serialization use the protected property objects, while callers see them only
     * through `IOptProperty`.
     */
    val controlId: IOptProperty<String> get() = _controlId
    val visible: IOptProperty<ControlVisibility> get() = _visible
    //initializer
    init {
        _enabled.optimizeNested = true
        _controlId.optimizeNested = true
        _visible.optimizeNested = true
    }
    
    init {
        // All three properties are registered, so they bind and unbind with the control.
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("controlId" to _controlId)
        bindableChildren.add("visible" to _visible)
    }
}
