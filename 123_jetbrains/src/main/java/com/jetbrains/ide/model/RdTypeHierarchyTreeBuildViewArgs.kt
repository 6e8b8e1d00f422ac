/*
 * Wraps a type hierarchy view style as one argument value that can be sent through a buffer and
 * printed. The companion object writes and reads the style, and print renders it as a nested,
 * indented block.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdTypeHierarchyTreeBuildViewArgs (
    val style: TypeHierarchyViewStyle
) : IPrintable {
    
    companion object : IMarshaller<RdTypeHierarchyTreeBuildViewArgs> {
        /**
         * Names the class whose values this marshaller reads and writes.
         */
        override val _type: KClass<RdTypeHierarchyTreeBuildViewArgs> = RdTypeHierarchyTreeBuildViewArgs::class
        
        // The style is transferred as its enum ordinal
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTypeHierarchyTreeBuildViewArgs {
            val style = buffer.readEnum<TypeHierarchyViewStyle>()
            return RdTypeHierarchyTreeBuildViewArgs(style)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeBuildViewArgs)  {
            // Keep this in step with read: any field added later must be written and read in the
            // same order.
            buffer.writeEnum(value.style)
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTypeHierarchyTreeBuildViewArgs (")
        printer.indent {
            // Prints the single field on its own indented line between the opening and closing
            // lines.
            print("style = "); style.print(printer); println()
        }
        // The closing parenthesis is printed without a trailing newline.
        printer.print(")")
    }
}
