/*
 * Holds a PredefinedValue whose type id was not recognized, keeping its id and raw bytes so they
 * can be written back unchanged. Instances come only from PredefinedValue.readUnknownInstance, so
 * the marshaller's read throws and only write is used.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class PredefinedValue_Unknown (
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : PredefinedValue(), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<PredefinedValue_Unknown> {
        override val _type: KClass<PredefinedValue_Unknown> = PredefinedValue_Unknown::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PredefinedValue_Unknown  {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PredefinedValue_Unknown)  {
            // Writes only the stored bytes, with no id or length of its own.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Equality checks only the exact class: any two instances of this class are equal,
        // whatever their ids and bytes, and hashCode returns a constant 0 in agreement.
        if (other == null || other::class != this::class) return false
        
        other as PredefinedValue_Unknown
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Printing shows only the class name, not the id or the bytes.
        printer.println("PredefinedValue_Unknown (")
        printer.print(")")
    }
    override fun toString() : String {
        // A single-line printer makes toString return the same compact text as print.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
