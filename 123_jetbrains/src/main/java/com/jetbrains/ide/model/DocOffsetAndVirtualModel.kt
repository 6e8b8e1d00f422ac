/*
 * Pairs an offset with a virtualDelta, both Int, and marshals them as two consecutive ints, offset
 * first. The companion's read and write must keep that order to stay compatible. equals and
 * hashCode are declared explicitly and compare and hash just these two fields. print lists both
 * inside an indented block for PrettyPrinter output.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class DocOffsetAndVirtualModel (
    val offset: Int,
    val virtualDelta: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<DocOffsetAndVirtualModel> {
        override val _type: KClass<DocOffsetAndVirtualModel> = DocOffsetAndVirtualModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DocOffsetAndVirtualModel  {
            // Order must match write: offset, then virtualDelta.
            val offset = buffer.readInt()
            val virtualDelta = buffer.readInt()
            return DocOffsetAndVirtualModel(offset, virtualDelta) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DocOffsetAndVirtualModel)  {
            buffer.writeInt(value.offset)
            buffer.writeInt(value.virtualDelta)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact runtime class must match; a subclass instance would not compare equal.
        if (other == null || other::class != this::class) return false
        
        other as DocOffsetAndVirtualModel
        
        if (offset != other.offset) return false
        if (virtualDelta != other.virtualDelta) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // An Int hashes to its own value, so offset 3 and virtualDelta 2 give (0*31+3)*31+2 = 95.
        __r = __r*31 + offset.hashCode()
        __r = __r*31 + virtualDelta.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DocOffsetAndVirtualModel (")
        printer.indent {
            print("offset = "); offset.print(printer); println()
            print("virtualDelta = "); virtualDelta.print(printer); println()
        }
        printer.print(")")
    }
}
