/*
 * Represents an icon by one integer string id and carries it over the protocol. The companion
 * marshaller writes and reads that single Int. equals, hashCode and the pretty printer all look
 * only at that same field, so a value read back from a buffer compares equal to the one that was
 * written.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class ShellIconNode (
    val extensionWithDotStringId: Int
) : Icon() {
    //companion
    
    companion object : IMarshaller<ShellIconNode> {
        override val _type: KClass<ShellIconNode> = ShellIconNode::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShellIconNode  {
            // Reads exactly the one Int that write emits; any added field must be written and read
            // in the same order in both methods.
            val extensionWithDotStringId = buffer.readInt()
            return ShellIconNode(extensionWithDotStringId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShellIconNode)  {
            buffer.writeInt(value.extensionWithDotStringId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes, so an object of any other type never counts as equal,
        // even if it holds the same id.
        if (other == null || other::class != this::class) return false
        
        other as ShellIconNode
        
        if (extensionWithDotStringId != other.extensionWithDotStringId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With one field the hash is just the id's hash: an id of 7 gives 0*31 + 7 = 7.
        __r = __r*31 + extensionWithDotStringId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ShellIconNode (")
        printer.indent {
            print("extensionWithDotStringId = "); extensionWithDotStringId.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // The single-line printer makes toString the print layout collapsed onto one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
