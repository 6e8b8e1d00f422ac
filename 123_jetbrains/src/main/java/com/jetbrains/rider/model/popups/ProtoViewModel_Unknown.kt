/*
 * Holds a ProtoViewModel of unknown type as its RdId plus raw payload so it can be written back
 * unchanged. Its marshaller only writes, because instances are created by
 * ProtoViewModel.readUnknownInstance and never through read.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ProtoViewModel_Unknown (override val unknownId: RdId, val unknownBytes: ByteArray) : ProtoViewModel(), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<ProtoViewModel_Unknown> {
        override val _type: KClass<ProtoViewModel_Unknown> = ProtoViewModel_Unknown::class
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProtoViewModel_Unknown  {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProtoViewModel_Unknown)  {
            // Writes the id and then the raw bytes, in the same order readUnknownInstance consumed
            // them, so the payload after the id is reproduced byte for byte.
            value.rdid.write(buffer)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Only the type name is printed; the raw bytes are not shown.
        printer.println("ProtoViewModel_Unknown (")
        printer.print(")")
    }
}
