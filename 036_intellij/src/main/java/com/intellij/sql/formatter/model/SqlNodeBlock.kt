/*
 * Wraps one AST node as a formatting block whose nested blocks are built lazily. `setup` binds the
 * block to its parent's context and to the node. `grow` then runs the `prepareForNode` hook and
 * lists the node's children, flattening those `whetherToFlatten` accepts. It passes that list,
 * with this block's flow patterns, to a `FlowProcessor`. Subclasses change the result by
 * overriding these hooks.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.sql.firstLeaf
import com.intellij.sql.lastLeaf

open class SqlNodeBlock : SqlFlowBlock(), SqlSingleNodeBlock {

    override lateinit var context: SqlFormattingContext
        protected set

    /**
     * The raw AST node used to generate this block.
     */
    override lateinit var blockNode: ASTNode
        protected set

    override var minLength: Int = 0

    private var grown = false

    /**
     * Call this before `grow`, `range` or `contains`: `context` and `blockNode` are lateinit and
     * throw when read unset.
     */
    internal fun setup(parent: SqlBlock, mainNode: ASTNode) {
        super.setup(parent)
        context = parent.context
        blockNode = mainNode
    }

    override fun grow() {
        // Makes `grow` run at most once per block.
        if (grown) return
        prepareForNode()
        try {
            val nodes = listTheChildren()
            produceNestedBlocks(nodes)
        } finally {
            grown = true
        }
    }

    protected open fun prepareForNode() {}

    protected open fun listTheChildren(): List<ASTNode> {
        return listChildren(blockNode, ::whetherToFlatten)
    }

    protected open fun whetherToFlatten(node: ASTNode): Boolean = false

    protected open fun produceNestedBlocks(nodes: List<ASTNode>) {
        // A null pattern list from `flowPatterns` is treated as no patterns.
        val patterns = flowPatterns() ?: emptyList()
        val walker = FlowProcessor(context, this, nodes, patterns, flowToProduceCommentsFlowBlocks())
        walker.processAll()
    }

    override fun contains(c: Char): Boolean = blockNode.textContains(c)

    final override val range: TextRange
        get() = blockNode.textRange

    override fun isLeaf(): Boolean = false

    override fun toString(): String {
        val str = rangeRepresentation(firstLeaf(blockNode), lastLeaf(blockNode))
        return super.toString() + ": " + str
    }

}
