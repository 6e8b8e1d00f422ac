// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl.ot.intrinsics

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import kotlin.reflect.KClass

class OtOperation {
    /**
     * Carries no data, unlike rd's marshaller, which serializes the operation's changes.
     */
    companion object : IMarshaller<OtOperation> {
        override val _type: KClass<*> = OtOperation::class
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OtOperation = OtOperation()
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OtOperation) {}
    }
}
