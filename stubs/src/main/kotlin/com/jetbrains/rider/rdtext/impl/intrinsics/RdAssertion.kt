// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl.intrinsics

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import kotlin.reflect.KClass

class RdAssertion {
    /**
     * Carries no fields, unlike the rd library's marshaller, which serializes them.
     */
    companion object : IMarshaller<RdAssertion> {
        override val _type: KClass<*> = RdAssertion::class
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAssertion = RdAssertion()
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAssertion) {}
    }
}
