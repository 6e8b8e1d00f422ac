/*
 * Holds an RdDataConstant whose concrete type was not recognized, keeping its id and raw bytes so
 * those bytes can be written back out unchanged.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDataConstant_Unknown(override val unknownId: RdId, val unknownBytes: ByteArray) : RdDataConstant(), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<RdDataConstant_Unknown> {
        override val _type: KClass<RdDataConstant_Unknown> = RdDataConstant_Unknown::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDataConstant_Unknown  {
            // Instances are built by RdDataConstant.readUnknownInstance, and this read path always
            // throws.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDataConstant_Unknown)  {
            // Only the stored bytes are emitted; unknownId is not written here.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdDataConstant_Unknown
        
        // Any two instances of this exact class compare equal whatever their id and bytes.
        // hashCode returns 0 for all of them, which keeps the two methods consistent.
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdDataConstant_Unknown (")
        printer.print(")")
    }
    override fun toString(): String  {
        // The single-line printer renders the output of print, which has no fields between its
        // opening and closing text.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
