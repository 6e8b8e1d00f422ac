/*
 * Represents a popup window context of a polymorphic type with no known class on this side,
 * keeping its type id and raw payload bytes. The marshaller can only write such values, and it
 * emits the stored bytes. Equality, hashing and printing ignore both fields.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdPopupWindowContextBase_Unknown(override val unknownId: RdId, val unknownBytes: ByteArray) : RdPopupWindowContextBase(), IUnknownInstance {
    companion object : IMarshaller<RdPopupWindowContextBase_Unknown> {
        override val _type: KClass<RdPopupWindowContextBase_Unknown> = RdPopupWindowContextBase_Unknown::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupWindowContextBase_Unknown  {
            // Calling this always fails, so instances must be built directly from an id and a byte
            // array.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupWindowContextBase_Unknown)  {
            // Only the payload bytes are written here, and unknownId is not.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }


    //hash code trait
    override fun hashCode(): Int  {
        // Every instance hashes to 0, which agrees with equals treating all instances of this
        // class as equal.
        var __r = 0
        return __r
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdPopupWindowContextBase_Unknown
        
        return true
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdPopupWindowContextBase_Unknown (")
        printer.print(")")
    }
    //toString
    override fun toString(): String  {
        // singleLine makes the nested print output fit on one line for toString.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
