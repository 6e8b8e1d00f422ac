// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl.intrinsics

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import kotlin.reflect.KClass

/** The shared state of a text buffer; it is written as its id. */
class RdTextBufferState : RdBindableBase() {
    companion object : IMarshaller<RdTextBufferState> {
        override val _type: KClass<*> = RdTextBufferState::class
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextBufferState = RdTextBufferState().withId(RdId.read(buffer))
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextBufferState) = value.rdid.write(buffer)
    }
}
