/*
 * Holds a pair of integer counters, master and slave, as a printable value. Its companion
 * marshaller writes them as two consecutive Ints and reads them back in the same order. Equality
 * compares both counters, and the hash combines them so that the order of the fields matters.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class SelectionVersion (
    val masterVersion: Int,
    val slaveVersion: Int
) : IPrintable {
    
    companion object : IMarshaller<SelectionVersion> {
        override val _type: KClass<SelectionVersion> = SelectionVersion::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectionVersion {
            // Reads master before slave to mirror write. Reversing the order on either side would
            // swap the two counters without raising any error.
            val masterVersion = buffer.readInt()
            val slaveVersion = buffer.readInt()
            return SelectionVersion(masterVersion, slaveVersion)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectionVersion)  {
            buffer.writeInt(value.masterVersion)
            buffer.writeInt(value.slaveVersion)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as SelectionVersion
        
        if (masterVersion != other.masterVersion) return false
        if (slaveVersion != other.slaveVersion) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Int.hashCode returns the value itself, so master 2 and slave 3 give 2*31+3 = 65, while
        // master 3 and slave 2 give 95. Large values wrap around on overflow instead of failing.
        __r = __r*31 + masterVersion.hashCode()
        __r = __r*31 + slaveVersion.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SelectionVersion (")
        printer.indent {
            print("masterVersion = "); masterVersion.print(printer); println()
            print("slaveVersion = "); slaveVersion.print(printer); println()
        }
        printer.print(")")
    }
}
