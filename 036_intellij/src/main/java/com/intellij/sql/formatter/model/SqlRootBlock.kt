package com.intellij.sql.formatter.model

import com.intellij.formatting.Block
import com.intellij.formatting.ChildAttributes
import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange

/** The root of a formatting model: it holds the context that every block of the model reads. */
abstract class SqlRootBlock(val blockNode: ASTNode, final override val context: SqlFormattingContext) : SqlBlock("Root") {

  override val parent: SqlBlock? get() = null

  override val range: TextRange get() = blockNode.textRange

  override var minLength: Int = 0

  override fun getNode(): ASTNode = blockNode
}

/** The root over the whole tree of a text: one nested block, the file's block. */
class SqlRealRootBlock(node: ASTNode, context: SqlFormattingContext) : SqlRootBlock(node, context) {

  private var nested: SqlBlock? = null

  fun getNestedBlock(): SqlBlock {
    return nested ?: makeDefaultBlock(this, blockNode).also { nested = it }
  }

  override val nestedBlocks: List<SqlBlock> get() = listOf(getNestedBlock())

  override fun grow() {
    getNestedBlock()
  }

  override fun analyze() {
    val b = getNestedBlock()
    b.analyze()
    minLength = b.minLength
    shape = b.shape
  }

  override fun refine() {
    getNestedBlock().refine()
  }

  override fun getSpacing(child1: Block?, child2: Block): Spacing? = null

  override fun getChildAttributes(newChildIndex: Int): ChildAttributes = getNestedBlock().getChildAttributes(newChildIndex)

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? = getNestedBlock().getNewLineIndent(blocks)

  override fun incomplete(): Boolean = getNestedBlock().incomplete()
}
