/*
 * Stands for an Icon whose wire type is held only as an RdId plus its payload bytes, with no
 * decoded fields. The companion marshaller can write such a value back but refuses to read one.
 * Equality, hashing and printing look at neither field, so every instance behaves alike in sets,
 * maps and logs.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class Icon_Unknown (
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : Icon(), IUnknownInstance {
    
    companion object : IMarshaller<Icon_Unknown> {
        override val _type: KClass<Icon_Unknown> = Icon_Unknown::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Icon_Unknown  {
            // Reading always fails with NotImplementedError, so instances come from calling the
            // constructor directly, not from this marshaller.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Icon_Unknown)  {
            // Only unknownBytes goes into the buffer; unknownId is not written by this method.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    // Any two unknown icons compare equal, whatever their id or bytes
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as Icon_Unknown
        
        
        return true
    }
    override fun hashCode(): Int  {
        // The hash is always 0, which keeps it consistent with equals, since equals treats every
        // instance of this class as equal.
        var __r = 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("Icon_Unknown (")
        printer.print(")")
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
