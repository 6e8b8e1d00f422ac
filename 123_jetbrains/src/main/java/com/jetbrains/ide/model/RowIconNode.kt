/*
 * Models an icon made of a row of child Icon values, which is itself an Icon. The companion
 * marshaller writes the list and reads it back in the same order, sending each child through the
 * polymorphic serializers so its concrete Icon subtype survives the round trip. Equality and
 * hashing depend only on the child list. toString reuses print with a single-line printer.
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

class RowIconNode (
    val subNodes: List<Icon>
) : Icon() {
    
    companion object : IMarshaller<RowIconNode> {
        override val _type: KClass<RowIconNode> = RowIconNode::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RowIconNode {
            // Icon is passed as the base marshaller, so each element comes back as whatever Icon
            // subtype was written for it.
            val subNodes = buffer.readList { ctx.serializers.readPolymorphic<Icon>(ctx, buffer, Icon) }
            return RowIconNode(subNodes)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RowIconNode)  {
            buffer.writeList(value.subNodes) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This compares exact runtime classes, so an instance of a different Icon subclass is
        // never equal even with the same list.
        if (other == null || this::class != other::class) return false
        
        other as RowIconNode
        
        if (subNodes != other.subNodes) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // With one field the result is just the list hash; an empty list gives 0*31+1 = 1.
        __r = __r*31 + subNodes.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RowIconNode (")
        printer.indent {
            print("subNodes = "); subNodes.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * The same layout as print, collapsed onto one line.
     */
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
