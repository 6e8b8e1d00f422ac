/*
 * Abstract base whose companion turns a serialized instance with an unrecognised id into a
 * Navigation_Unknown that keeps its payload bytes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class Navigation : IPrintable {
    companion object : IAbstractDeclaration<Navigation> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): Navigation {
            val position = buffer.position
            // position was just read from the buffer, so the array length works out to size; with
            // size 5, five raw bytes are read.
            val unknownBytes = ByteArray(position + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return Navigation_Unknown(unknownId, unknownBytes)
        }
    }
}
