/*
 * Base for printable sandbox-info values; its companion turns a payload with an unrecognised type
 * id into an AbstractSandboxInfo_Unknown that keeps the raw bytes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

//Abstract Declaration
abstract class AbstractSandboxInfo : IPrintable {
    override fun print(printer: PrettyPrinter) = super.print(printer)

    companion object : IAbstractDeclaration<AbstractSandboxInfo> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): AbstractSandboxInfo {
            val objectStartPosition = buffer.position
            // Nothing is read between taking the position and sizing the array, so the length is
            // just size: with size 8, the next 8 bytes are copied.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position).apply { buffer.readByteArrayRaw(this) }
            return AbstractSandboxInfo_Unknown(unknownId, unknownBytes)
        }
    }
}
