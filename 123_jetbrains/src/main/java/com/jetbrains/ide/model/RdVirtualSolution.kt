/*
 * Describes a solution by its name, its directory and an ordered list of project file paths, as a
 * subtype of RdSolutionDescription. The companion marshaller writes the two strings and then the
 * path list, and read consumes them in the same order to rebuild an equal object. Equality and
 * hashing cover all three fields, so two instances with matching values can be swapped for each
 * other in sets and maps. toString reuses print through a single-line printer.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdVirtualSolution (
    val solutionName: String,
    val solutionDirectory: String,
    val projectFilePaths: List<String>
) : RdSolutionDescription()
{
    //companion
    
    companion object : IMarshaller<RdVirtualSolution> {
        override val _type: KClass<RdVirtualSolution> = RdVirtualSolution::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdVirtualSolution  {
            val solutionName = buffer.readString()
            val solutionDirectory = buffer.readString()
            // The path list is read with the same list framing that write uses, and each element
            // is read as a string.
            val projectFilePaths = buffer.readList { buffer.readString() }
            return RdVirtualSolution(solutionName, solutionDirectory, projectFilePaths)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdVirtualSolution)  {
            buffer.writeString(value.solutionName)
            buffer.writeString(value.solutionDirectory)
            buffer.writeList(value.projectFilePaths) { v -> buffer.writeString(v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        // The exact runtime class is compared, so another RdSolutionDescription subtype with the
        // same field values is not equal.
        if (other == null || other::class != this::class) return false
        
        other as RdVirtualSolution
        
        if (solutionName != other.solutionName) return false
        if (solutionDirectory != other.solutionDirectory) return false
        // List equality is element-wise and depends on order, so the same paths listed in a
        // different order make the two objects unequal.
        if (projectFilePaths != other.projectFilePaths) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int{
        var __r = 0
        // The result is (h(name)*31 + h(directory))*31 + h(paths), which makes the hash depend on
        // both field order and path order.
        __r = __r*31 + solutionName.hashCode()
        __r = __r*31 + solutionDirectory.hashCode()
        __r = __r*31 + projectFilePaths.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdVirtualSolution (")
        printer.indent {
            print("solutionName = "); solutionName.print(printer); println()
            print("solutionDirectory = "); solutionDirectory.print(printer); println()
            print("projectFilePaths = "); projectFilePaths.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * singleLine makes the multi-line output of print collapse into one line for toString.
     */
    override fun toString() = PrettyPrinter().singleLine().apply { print(this) }.toString()
}
