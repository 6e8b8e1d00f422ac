/*
 * Holds a color payload whose type id was not recognised, keeping the id and the undecoded bytes
 * so they can be written back out unchanged. Reading through this marshaller is refused, so
 * instances are built from the bytes that AbstractColor's readUnknownInstance collects.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class AbstractColor_Unknown (override val unknownId: RdId, val unknownBytes: ByteArray) : AbstractColor(), IUnknownInstance {

    /**
     * Any two instances of this class compare equal, whatever their id or bytes, and hashCode
     * returns 0 to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false

        val __other = other as AbstractColor_Unknown

        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("AbstractColor_Unknown (")
        printer.print(")")
    }
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }

    companion object : IMarshaller<AbstractColor_Unknown> {
        override val _type: KClass<AbstractColor_Unknown> = AbstractColor_Unknown::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AbstractColor_Unknown = throw NotImplementedError("Unknown instances should not be read via serializer")

        /**
         * Writes the stored bytes raw, with no length or id added here, so the output repeats
         * exactly what was read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AbstractColor_Unknown) {
            buffer.writeByteArrayRaw(value.unknownBytes)
        }


    }
}
