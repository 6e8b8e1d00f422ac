/*
 * Holds one node of a code structure tree as a flat record and moves it to and from a byte buffer.
 * Children are held as a list of integers rather than nested nodes, so each record stays flat in
 * the buffer. The companion's read and write must walk the fields in the same order: id, child
 * count and child values, navigable flag, the two offsets, name, then the optional icon. Equality,
 * hashing and printing each cover all seven fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class CodeStructureTreeNode (
    val id: Int,
    val children: List<Int>,
    val navigable: Boolean,
    val offset: Int,
    val endOffset: Int,
    val name: String,
    val icon: Icon?
) : IPrintable {
    
    //companion
    
    companion object : IMarshaller<CodeStructureTreeNode> {
        override val _type: KClass<com.jetbrains.ide.model.CodeStructureTreeNode> = CodeStructureTreeNode::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStructureTreeNode  {
            val id = buffer.readInt()
            val childrenLen = buffer.readInt()
            // A negative count stops reading with an exception before any list is built.
            if (childrenLen < 0) throw NullPointerException("Length of array is negative: $childrenLen")
            val _children = ArrayList<Int>(childrenLen)
            // The range 1..childrenLen runs childrenLen times, so a count of 0 gives an empty
            // range and an empty list.
            for ( _i in 1..childrenLen) {
                val _children_ = buffer.readInt()
                _children.add(_children_)
            }
            val navigable = buffer.readBoolean()
            val offset = buffer.readInt()
            val endOffset = buffer.readInt()
            val name = buffer.readString()
            // a leading flag tells whether an icon follows
            val icon = if (!buffer.readBoolean()) null else ctx.serializers.readPolymorphic<Icon>(ctx, buffer, Icon)
            return CodeStructureTreeNode(id, _children, navigable, offset, endOffset, name, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStructureTreeNode)  {
            buffer.writeInt(value.id)
            // The count goes before the elements so read can size its list and know how many ints
            // to take.
            buffer.writeInt(value.children.size)
            for (_v1 in value.children)    {
                buffer.writeInt(_v1)
            }
            buffer.writeBoolean(value.navigable)
            buffer.writeInt(value.offset)
            buffer.writeInt(value.endOffset)
            buffer.writeString(value.name)
            // This writes the presence flag that read checks before the icon. The icon itself goes
            // through the polymorphic serializers, so read can rebuild the right Icon type.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This requires the exact same runtime class, not just any CodeStructureTreeNode subtype.
        if (other == null || other::class != this::class) return false
        
        other as CodeStructureTreeNode
        
        if (id != other.id) return false
        if (children != other.children) return false
        if (navigable != other.navigable) return false
        if (offset != other.offset) return false
        if (endOffset != other.endOffset) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each field is folded in with multiplier 31, in declaration order. For example, id = 2
        // gives 0*31 + 2 = 2 after this step. A null icon adds 0.
        __r = __r*31 + id
        __r = __r*31 + children.hashCode()
        __r = __r*31 + navigable.hashCode()
        __r = __r*31 + offset
        __r = __r*31 + endOffset
        __r = __r*31 + name.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Output is the type name, then one indented line per field, then a closing parenthesis.
        printer.println("CodeStructureTreeNode (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("children = "); children.print(printer); println()
            print("navigable = "); navigable.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
            print("name = "); name.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
    
}
