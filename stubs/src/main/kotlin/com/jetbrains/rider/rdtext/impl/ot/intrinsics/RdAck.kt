// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl.ot.intrinsics

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import kotlin.reflect.KClass

class RdAck {
    /**
     * Writes and reads nothing, unlike rd, whose marshaller serializes the acknowledgement.
     */
    companion object : IMarshaller<RdAck> {
        override val _type: KClass<*> = RdAck::class
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAck = RdAck()
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAck) {}
    }
}
