/*
 * Icon subtype identified by two Int ids, one for an icon pack and one for an icon name. The
 * companion marshaller writes them as two ints, pack first, and reads them back in that order.
 * Equals, hashCode and print all cover both fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class ImageSourceIconNode (
    val iconPackStringId: Int,
    val iconNameStringId: Int
) : Icon() {
    
    companion object : IMarshaller<ImageSourceIconNode> {
        override val _type: KClass<ImageSourceIconNode> = ImageSourceIconNode::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ImageSourceIconNode  {
            // Field order matters here: reading name before pack would swap the two ids without
            // any error, because both are plain ints.
            val iconPackStringId = buffer.readInt()
            val iconNameStringId = buffer.readInt()
            return ImageSourceIconNode(iconPackStringId, iconNameStringId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ImageSourceIconNode)  {
            buffer.writeInt(value.iconPackStringId)
            buffer.writeInt(value.iconNameStringId)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as ImageSourceIconNode
        
        // Both ids must match, so a node with the same pack but a different name counts as a
        // different icon.
        if (iconPackStringId != other.iconPackStringId) return false
        if (iconNameStringId != other.iconNameStringId) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Int hashes are the value itself, so pack 2 and name 5 give (0*31 + 2)*31 + 5 = 67.
        // Swapping them gives 5*31 + 2 = 157, so field order also affects the hash.
        __r = __r*31 + iconPackStringId.hashCode()
        __r = __r*31 + iconNameStringId.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ImageSourceIconNode (")
        printer.indent {
            print("iconPackStringId = "); iconPackStringId.print(printer); println()
            print("iconNameStringId = "); iconNameStringId.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
