package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange

/**
 * A block over a run of sibling nodes (a section of a query, a list in parentheses, a phrase of several words): its
 * nested blocks are made from those nodes by its flow patterns.
 */
open class SqlRangeBlock : SqlFlowBlock() {

  override lateinit var context: SqlFormattingContext
    protected set

  private lateinit var myRange: TextRange

  /** The nodes the nested blocks are made from. */
  protected var nestedNodes: List<ASTNode> = emptyList()

  private var grown = false

  internal fun setup(parent: SqlBlock, range: TextRange, nodes: List<ASTNode>) {
    super.setup(parent)
    context = parent.context
    myRange = range
    nestedNodes = nodes
  }

  internal fun setup(parent: SqlBlock, nodes: List<ASTNode>) {
    val range = if (nodes.isEmpty()) TextRange.EMPTY_RANGE
                else TextRange(nodes.first().textRange.startOffset, nodes.last().textRange.endOffset)
    setup(parent, range, nodes)
  }

  final override val range: TextRange
    get() = myRange

  override fun grow() {
    if (grown) return
    try {
      adjustNestedNodes()
      produceNestedBlocks()
    }
    finally {
      grown = true
    }
  }

  /** A chance to change the nodes before the blocks are made of them. */
  protected open fun adjustNestedNodes() {}

  /** Replaces each node that [predicate] accepts by its own children (recursively). */
  protected fun flattenNestedNodes(predicate: (ASTNode) -> Boolean) {
    val result = mutableListOf<ASTNode>()
    fun add(n: ASTNode) {
      if (predicate(n)) listChildren(n).forEach(::add)
      else result.add(n)
    }
    nestedNodes.forEach(::add)
    nestedNodes = result
  }

  protected open fun produceNestedBlocks() {
    val patterns = flowPatterns() ?: emptyList()
    FlowProcessor(context, this, nestedNodes, patterns, flowToProduceCommentsFlowBlocks()).processAll()
  }

  override fun contains(c: Char): Boolean = context.textContains(range, c)

  override fun toString(): String {
    val nodes = nestedNodes
    return if (nodes.isEmpty()) super.toString() else super.toString() + ": " + rangeRepresentation(nodes.first(), nodes.last())
  }
}
