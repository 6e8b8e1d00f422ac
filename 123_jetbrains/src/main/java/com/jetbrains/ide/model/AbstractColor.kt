/*
 * Base for printable color values; its companion turns a payload with an unrecognised type id into
 * an AbstractColor_Unknown that holds the raw bytes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

//Abstract Declaration
abstract class AbstractColor : IPrintable {
    override fun print(printer: PrettyPrinter) = super.print(printer)

    companion object : IAbstractDeclaration<AbstractColor> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): AbstractColor {
            val objectStartPosition = buffer.position
            // The length equals size because nothing is read between taking the position and
            // sizing the array, so with size 12 exactly the next 12 bytes are copied.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position).apply { buffer.readByteArrayRaw(this) }
            return AbstractColor_Unknown(unknownId, unknownBytes)
        }
    }
}
