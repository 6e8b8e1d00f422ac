/*
 * Represents an icon composed of an ordered list of other icons, which may themselves be
 * composite. Serialization writes the list with polymorphic element encoding, so each element is
 * restored as its concrete Icon subtype. Unlike the bindable models, this type carries no id. It
 * is a plain value: equality and hash code depend only on the sub-node list, and toString reuses
 * print on a single-line printer.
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

class CompositionIconNode (
    val subNodes: List<Icon>
) : Icon() {
    //companion

    companion object : IMarshaller<CompositionIconNode> {
        override val _type: KClass<CompositionIconNode> = CompositionIconNode::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompositionIconNode  {
            // Each element is read polymorphically, so a list that mixes Icon subclasses,
            // including nested composites, keeps every element's concrete type.
            val subNodes = buffer.readList { ctx.serializers.readPolymorphic<Icon>(ctx, buffer, Icon) }
            return CompositionIconNode(subNodes)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompositionIconNode)  {
            buffer.writeList(value.subNodes) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
        }

    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing javaClass means an instance of any subclass is never equal to this class, even
        // with the same sub-nodes.
        if (other?.javaClass != javaClass) return false

        other as CompositionIconNode

        if (subNodes != other.subNodes) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // With the seed 0, the result is 0*31 + subNodes.hashCode(), which is just the list's
        // hash, so equal lists give equal hashes as equals requires.
        var __r = 0
        __r = __r*31 + subNodes.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CompositionIconNode (")
        printer.indent {
            print("subNodes = "); subNodes.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // The single-line printer puts the indented output of print on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }

}
