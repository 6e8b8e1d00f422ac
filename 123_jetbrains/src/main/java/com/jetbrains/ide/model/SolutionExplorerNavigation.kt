/*
 * SolutionExplorerNavigation is a Navigation value that holds a file path and a project model
 * element id. Its companion marshaller writes the string and then the int, and reads them back in
 * that order. Equality and hashing use both fields, and toString renders the pretty-printed form
 * through a single-line printer.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class SolutionExplorerNavigation (
    val filePath: String,
    val projectModelElementId: Int
    ) : Navigation() {
    //companion
    
    companion object : IMarshaller<SolutionExplorerNavigation> {
        override val _type: KClass<SolutionExplorerNavigation> = SolutionExplorerNavigation::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionExplorerNavigation  {
            // The read order must match write: the string first, then the int.
            val filePath = buffer.readString()
            val projectModelElementId = buffer.readInt()
            return SolutionExplorerNavigation(filePath, projectModelElementId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionExplorerNavigation)  {
            buffer.writeString(value.filePath)
            buffer.writeInt(value.projectModelElementId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because the exact runtime classes are compared, an instance of a subclass is never equal
        // to this one, even when its fields match.
        if (other == null || other::class != this::class) return false
        
        other as SolutionExplorerNavigation
        
        if (filePath != other.filePath) return false
        if (projectModelElementId != other.projectModelElementId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // As a worked example, filePath "a" (hash 97) and id 5 give 0*31+97 = 97, then 97*31+5 =
        // 3012. Large values wrap around in Int arithmetic.
        __r = __r*31 + filePath.hashCode()
        __r = __r*31 + projectModelElementId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionExplorerNavigation (")
        run {
            printer.indent {
                print("filePath = "); filePath.print(printer); println()
                print("projectModelElementId = "); projectModelElementId.print(printer); println()
            }
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // A fresh printer is filled by print and its text is returned, so toString reuses the same
        // field layout as print.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
