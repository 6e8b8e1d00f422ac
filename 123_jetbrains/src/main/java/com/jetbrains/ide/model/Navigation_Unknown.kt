/*
 * Holds a Navigation payload whose id was not recognised, as built by
 * Navigation.readUnknownInstance, so it can be written back. The marshaller writes only the kept
 * bytes and refuses to read. Equality, hash and printing ignore both the id and the bytes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class Navigation_Unknown (
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : Navigation(), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<Navigation_Unknown> {
        override val _type: KClass<Navigation_Unknown> = Navigation_Unknown::class
        
        /**
         * Instances come only from Navigation.readUnknownInstance, which is given the payload
         * size; this path throws NotImplementedError.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Navigation_Unknown { throw NotImplementedError("Unknown instances should not be read via serializer") }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Navigation_Unknown)  {
            // Writes back exactly the bytes that were kept when the instance was built.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    //equals trait
        override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as Navigation_Unknown
        
        
        
        // Only the class is compared, so any two instances are equal, which agrees with the
        // constant hash of 0.
        return true
    }
    //hash code trait
        override fun hashCode(): Int {
        var __r = 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("Navigation_Unknown (") 
        printer.print(")") 
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
