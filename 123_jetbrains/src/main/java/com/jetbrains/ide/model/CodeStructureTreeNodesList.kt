/*
 * Bundles the structure tree nodes with an optional file id and moves the whole list to and from a
 * buffer. read and write mirror each other: first a presence flag and the polymorphic forFile,
 * then a node count, then each node through CodeStructureTreeNode's own marshaller. Because of
 * that, the node layout is defined in one place. Equality and hashing compare the file id and the
 * node list element by element.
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

data class CodeStructureTreeNodesList (
    val forFile: EditableEntityId?,
    val treeNodes: List<CodeStructureTreeNode>
) : IPrintable {
    
    //companion
    
    companion object : IMarshaller<CodeStructureTreeNodesList> {
        override val _type: KClass<com.jetbrains.ide.model.CodeStructureTreeNodesList> = CodeStructureTreeNodesList::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStructureTreeNodesList  {
            // a leading flag tells whether a file id follows
            val forFile = if (!buffer.readBoolean()) null else ctx.serializers.readPolymorphic<EditableEntityId>(ctx, buffer, EditableEntityId)
            val treeNodesLen = buffer.readInt()
            // A negative count stops reading with an exception, and a count of 0 yields an empty
            // list.
            if (treeNodesLen < 0) throw NullPointerException("Length of array is negative: $treeNodesLen")
            val _treeNodes = ArrayList<CodeStructureTreeNode>(treeNodesLen)
            for ( _i in 1..treeNodesLen) {
                // Nodes are read back to back from the same buffer. Each node must consume exactly
                // the bytes its write produced, or every following node is misread.
                val _treeNodes_ = CodeStructureTreeNode.read(ctx, buffer)
                _treeNodes.add(_treeNodes_)
            }
            return CodeStructureTreeNodesList(forFile, _treeNodes)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStructureTreeNodesList)  {
            // This writes the flag checked on read, then the id via the polymorphic serializers
            // when it is not null.
            buffer.writeNullable(value.forFile) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeInt(value.treeNodes.size)
            for (_v1 in value.treeNodes)    {
                CodeStructureTreeNode.write(ctx, buffer, _v1)
            }
        }
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as CodeStructureTreeNodesList
        
        if (forFile != other.forFile) return false
        if (treeNodes != other.treeNodes) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null forFile adds 0. For example, forFile null with no nodes gives 0, then 0*31 + 1 =
        // 1, since an empty list hashes to 1.
        __r = __r*31 + if (forFile != null) forFile.hashCode() else 0
        __r = __r*31 + treeNodes.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStructureTreeNodesList (")
        printer.indent {
            print("forFile = "); forFile.print(printer); println()
            print("treeNodes = "); treeNodes.print(printer); println()
        }
        printer.print(")")
    }
    
}
