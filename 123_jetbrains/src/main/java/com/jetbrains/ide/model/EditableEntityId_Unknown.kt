/*
 * Holds an entity id whose subtype this side cannot decode, keeping its path and the rest of its
 * body as raw bytes so that it can be sent on unchanged. The companion marshaller refuses to read
 * and writes the path string first, then the stored bytes, rebuilding the body in the same order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/** An entity id of a subtype not known here: its path and the rest of its body, written back unchanged. */
class EditableEntityId_Unknown(
    filePath: String,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : EditableEntityId(filePath), IUnknownInstance {
    companion object : IMarshaller<EditableEntityId_Unknown> {
        override val _type: KClass<EditableEntityId_Unknown> = EditableEntityId_Unknown::class

        /**
         * Calling read always throws NotImplementedError, so this marshaller serves only writing.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditableEntityId_Unknown =
            throw NotImplementedError("Unknown instances should not be read via serializer")

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditableEntityId_Unknown) {
            buffer.writeString(value.filePath)
            // The bytes follow the path, so they must hold exactly what came after the path in the
            // received body.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    override fun print(printer: PrettyPrinter) {
        // Only the path is printed; the unknown id and bytes are left out.
        printer.print("EditableEntityId_Unknown (filePath = \"$filePath\")")
    }

    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
