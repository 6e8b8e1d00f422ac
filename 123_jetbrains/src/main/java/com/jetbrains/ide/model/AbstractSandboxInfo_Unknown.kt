/*
 * Holds a sandbox-info payload whose type id was not recognised, keeping the id and the undecoded
 * bytes so they can be passed on unchanged. Its marshaller refuses to read, so instances are built
 * from the bytes that AbstractSandboxInfo's readUnknownInstance collects.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class AbstractSandboxInfo_Unknown (override val unknownId: RdId, val unknownBytes: ByteArray) : AbstractSandboxInfo(), IUnknownInstance {

    /**
     * Equality ignores unknownId and unknownBytes, so any two instances of this class are equal,
     * and hashCode returns 0 to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false

        val __other = other as AbstractSandboxInfo_Unknown

        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        return __r
    }
    /**
     * Printing shows only the class name, never the id or the bytes.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("AbstractSandboxInfo_Unknown (")
        printer.print(")")
    }
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }

    companion object : IMarshaller<AbstractSandboxInfo_Unknown> {
        override val _type: KClass<AbstractSandboxInfo_Unknown> = AbstractSandboxInfo_Unknown::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AbstractSandboxInfo_Unknown = throw NotImplementedError("Unknown instances should not be read via serializer")

        /**
         * Emits the kept bytes raw, adding no length or id, so the output is exactly what was
         * read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AbstractSandboxInfo_Unknown) {
            buffer.writeByteArrayRaw(value.unknownBytes)
        }


    }
}
