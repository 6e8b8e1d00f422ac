/*
 * Icon subtype holding one string, iconUrl. Its companion marshaller moves that string to and from
 * a buffer. Equals, hashCode and print all use it as the only field, so two nodes with the same
 * URL are interchangeable.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class IdeaIconNode (
    val iconUrl: String
) : Icon() {
    
    companion object : IMarshaller<IdeaIconNode> {
        override val _type: KClass<IdeaIconNode> = IdeaIconNode::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaIconNode  {
            // Reads exactly the one string that write emits, so the buffer must be positioned at a
            // value written by this marshaller.
            val iconUrl = buffer.readString()
            return IdeaIconNode(iconUrl)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaIconNode)  {
            buffer.writeString(value.iconUrl)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as IdeaIconNode
        
        if (iconUrl != other.iconUrl) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, 0*31 + h gives h, so the hash is simply iconUrl.hashCode().
        __r = __r*31 + iconUrl.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("IdeaIconNode (")
        printer.indent {
            print("iconUrl = "); iconUrl.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Runs print on a single-line PrettyPrinter and returns the text it collected.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
