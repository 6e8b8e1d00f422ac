/*
 * Holds one solution file path as a value. The companion marshaller writes the path as a single
 * string and rebuilds a new instance from it. equals and hashCode both depend only on that path,
 * so equal objects hash alike. toString runs print through a single-line PrettyPrinter, so both
 * share one format.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdExistingSolution (val solutionFilePath: String) : RdSolutionDescription()  {
    companion object : IMarshaller<RdExistingSolution> {
        override val _type: KClass<RdExistingSolution> = RdExistingSolution::class
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExistingSolution {
          // The wire format is just this one string, read in the same position where write puts
          // it.
          val solutionFilePath = buffer.readString()
          return RdExistingSolution(solutionFilePath)
        }
        
        @Suppress("UNUSED_VARIABLE")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExistingSolution)  {
          buffer.writeString(value.solutionFilePath)
        }
    }
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means an instance of a subclass never equals this one, even with
        // the same path.
        if (other == null || this::class != other::class) return false
        
        val 	other_ = other as RdExistingSolution
        if (solutionFilePath != other_.solutionFilePath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With 0 as the seed, the result is exactly solutionFilePath.hashCode(): 0*31 + h = h.
        __r = __r*31 + solutionFilePath.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdExistingSolution (")
        printer.indent {
            print("solutionFilePath = "); solutionFilePath.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * A fresh single-line printer receives this object's print output, and its text becomes the
     * string.
     */
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
