/*
 * Wraps one Icon value, staticNode, so the result is itself an Icon, and defines its wire form.
 * Equality, hashing and printing all defer to the wrapped icon. Because the wrapper is an Icon, it
 * can wrap another RotatedIconNode, in which case print, equals and hashCode recurse down the
 * chain.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RotatedIconNode (
    val staticNode: Icon
) : Icon()
{
    //companion
    
    companion object : IMarshaller<RotatedIconNode> {
        override val _type: KClass<RotatedIconNode> = RotatedIconNode::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RotatedIconNode  {
            // Uses the polymorphic serializer pair because staticNode is declared only as Icon,
            // while the concrete value may be any subtype. Write and read must both use this pair
            // for the bytes to line up.
            val staticNode = ctx.serializers.readPolymorphic<Icon>(ctx, buffer, Icon)
            return RotatedIconNode(staticNode)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RotatedIconNode)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.staticNode)
        }
        
        
    }
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("RotatedIconNode (")
        printer.indent {
            print("staticNode = "); staticNode.print(printer); println()
        }
        printer.print(")")
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RotatedIconNode
        
        // The result rests entirely on the wrapped icon's own equals.
        if (staticNode != other.staticNode) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // The result equals 0*31 plus the wrapped icon's hash, so a wrapper and its wrapped icon
        // hash identically.
        __r = __r * 31 + staticNode.hashCode()
        return __r
    }
    //pretty print trait
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
