// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.intrinsics

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import kotlin.reflect.KClass

object RdTextChangeMarshaller : IMarshaller<RdTextChange> {
    override val _type: KClass<*> = RdTextChange::class

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextChange =
        RdTextChange(buffer.readEnum<RdTextChangeKind>(), buffer.readInt(), buffer.readString(), buffer.readString(), buffer.readInt())

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextChange) {
        buffer.writeEnum(value.kind)
        buffer.writeInt(value.startOffset)
        buffer.writeString(value.old)
        buffer.writeString(value.new)
        buffer.writeInt(value.fullTextLength)
    }
}
