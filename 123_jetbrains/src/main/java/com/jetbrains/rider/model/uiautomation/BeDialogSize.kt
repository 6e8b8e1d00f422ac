/*
 * Abstract base for the dialog-size variants, each printable. Its companion handles variants this
 * side cannot recognize: it reads exactly `size` raw bytes and wraps them, with their id, in a
 * BeDialogSize_Unknown.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class BeDialogSize : IPrintable {
    companion object : IAbstractDeclaration<BeDialogSize> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BeDialogSize  {
            // The bytes are read whether or not they are understood, so the buffer position ends
            // past this value and the next value can still be read.
            val unknownBytes = ByteArray(size)
            buffer.readByteArrayRaw(unknownBytes)
            return BeDialogSize_Unknown(unknownId, unknownBytes)
        }
    }
}
