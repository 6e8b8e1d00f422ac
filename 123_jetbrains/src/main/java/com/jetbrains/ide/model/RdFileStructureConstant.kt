/*
 * Wraps a single integer, selectedIndex, as a data constant. The companion marshaller moves it
 * through the buffer as one int in both directions. Equality, hashing and printing all rely on
 * that one field. toString reuses print with a single-line printer.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdFileStructureConstant (val selectedIndex: Int) : RdDataConstant()  {
    companion object : IMarshaller<RdFileStructureConstant> {
        override val _type: KClass<RdFileStructureConstant> = RdFileStructureConstant::class
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileStructureConstant {
          // Only one int is read, matching the single writeInt in write; both sides must change
          // together if fields are added.
          val selectedIndex = buffer.readInt()
          return RdFileStructureConstant(selectedIndex)
        }
        
        @Suppress("UNUSED_VARIABLE")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileStructureConstant)  {
          buffer.writeInt(value.selectedIndex)
        }
    }
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // An exact class match is required, so subclasses with the same index compare unequal.
        if (other == null || this::class != other::class) return false
        
        val 	other_ = other as RdFileStructureConstant
        if (selectedIndex != other_.selectedIndex) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Int.hashCode() returns the value itself, so for selectedIndex 5 the hash is 0*31 + 5 =
        // 5.
        __r = __r*31 + selectedIndex.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFileStructureConstant (")
        printer.indent {
            // The index is printed inside an indented block between the header line and the
            // closing parenthesis.
            print("selectedIndex = "); selectedIndex.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
