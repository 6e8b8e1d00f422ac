/*
 * Stands in for a markup model subtype this side does not recognize, holding its type id and raw
 * payload. Write emits the rdid followed by the stored bytes unchanged, while read always throws
 * because instances come only from readUnknownInstance.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdMarkupModelBase_Unknown (
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : RdMarkupModelBase(), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<RdMarkupModelBase_Unknown> {
        override val _type: KClass<RdMarkupModelBase_Unknown> = RdMarkupModelBase_Unknown::class
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMarkupModelBase_Unknown  {
            // Instances are built by RdMarkupModelBase.readUnknownInstance, which captures the
            // bytes that no typed reader could parse.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMarkupModelBase_Unknown)  {
            // The id is followed by the raw bytes, the same layout readUnknownInstance consumed,
            // so the payload goes back out byte for byte.
            value.rdid.write(buffer)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Only the class name is printed; the id and the stored bytes are left out.
        printer.println("RdMarkupModelBase_Unknown (")
        printer.print(")")
    }
}
