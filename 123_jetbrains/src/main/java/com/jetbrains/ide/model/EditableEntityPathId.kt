/*
 * Identifies an editable entity by its file path alone, and the companion marshaller reads and
 * writes it as that one string. Equality and hashing use only the path and the exact runtime
 * class.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/** An editable entity named by its file's path; the path is its whole payload. */
class EditableEntityPathId(filePath: String) : EditableEntityId(filePath) {
    companion object : IMarshaller<EditableEntityPathId> {
        override val _type: KClass<EditableEntityPathId> = EditableEntityPathId::class

        /**
         * Reads the single string that write puts out, so the two must stay in step.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditableEntityPathId = EditableEntityPathId(buffer.readString())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditableEntityPathId) = buffer.writeString(value.filePath)
    }

    /**
     * Two ids are equal only when both have the same runtime class and the same path.
     */
    override fun equals(other: Any?): Boolean = this === other || (other != null && other::class == this::class && filePath == (other as EditableEntityPathId).filePath)

    override fun hashCode(): Int = filePath.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("EditableEntityPathId (")
        printer.indent {
            print("filePath = "); filePath.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * toString reuses print through a single-line PrettyPrinter, so a change to print also changes
     * toString.
     */
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
