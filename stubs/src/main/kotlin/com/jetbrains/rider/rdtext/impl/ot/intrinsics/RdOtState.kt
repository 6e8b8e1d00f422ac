// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl.ot.intrinsics

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import kotlin.reflect.KClass

class RdOtState {
    companion object : IMarshaller<RdOtState> {
        override val _type: KClass<*> = RdOtState::class
        /**
         * Reads and writes nothing; the platform's class writes its id.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOtState = RdOtState()
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOtState) {}
    }
}
