/*
 * Stands for an extension of a type the reader did not recognize, holding its key, the
 * unrecognized type id and the bytes that followed the key, untouched. Its marshaller can only
 * write. It puts back the id, the key and the raw bytes in the layout readUnknownInstance
 * consumed, so the payload can be sent on unchanged.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class MarkupModelExtension_Unknown(key: String, override val unknownId: RdId, val unknownBytes: ByteArray) : MarkupModelExtension(key), IUnknownInstance  {
    //companion
    
    companion object : IMarshaller<MarkupModelExtension_Unknown> {
        override val _type: KClass<MarkupModelExtension_Unknown> = MarkupModelExtension_Unknown::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupModelExtension_Unknown  {
            // Instances come only from readUnknownInstance, which is given the object's size; this
            // path has no size to bound the raw bytes.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupModelExtension_Unknown)  {
            value.rdid.write(buffer)
            buffer.writeString(value.key)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("MarkupModelExtension_Unknown (")
        printer.indent {
            // Only the key is printed; the raw bytes and the unknown id are left out.
            print("key = "); key.print(printer); println()
        }
        printer.print(")")
    }
}
