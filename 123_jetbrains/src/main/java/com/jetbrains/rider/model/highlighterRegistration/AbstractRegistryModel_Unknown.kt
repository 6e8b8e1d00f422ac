/*
 * Stands in for a registry model of an unrecognized type by keeping its id and leftover payload
 * bytes. AbstractRegistryModel's readUnknownInstance creates these, and this marshaller's read
 * refuses to. Writing emits the rdid and then the raw bytes, in the same order readUnknownInstance
 * consumed them.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class AbstractRegistryModel_Unknown(override val unknownId : RdId, val unknownBytes : ByteArray) : AbstractRegistryModel(), com.jetbrains.rider.framework.IUnknownInstance {
    companion object : com.jetbrains.rider.framework.IMarshaller<AbstractRegistryModel_Unknown> {
        override val _type: KClass<AbstractRegistryModel_Unknown> = AbstractRegistryModel_Unknown::class

        /**
         * This always throws, so an instance comes only from readUnknownInstance.
         */
        override fun read(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.AbstractBuffer): AbstractRegistryModel_Unknown = throw NotImplementedError("Unknown instances should not be read via serializer")

		override fun write(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.AbstractBuffer, value: AbstractRegistryModel_Unknown)  {
	        // The rdid goes first and the payload is appended raw, with no length prefix.
	        value.rdid.write(buffer)
	        buffer.writeByteArrayRaw(value.unknownBytes)
	    }
    }

    /**
     * Only the type name is printed, because the payload bytes are not interpreted.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("AbstractRegistryModel_Unknown (")
        printer.print(")")
    }
}
