package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.tree.IElementType

/**
 * A block over one node taken whole: its text is never split into nested blocks (a token, a literal, a comment, a
 * name kept as written).
 */
open class SqlLeafBlock : SqlBlock(null), SqlSingleNodeBlock {

  override lateinit var parent: SqlBlock
    protected set

  override lateinit var context: SqlFormattingContext
    protected set

  override lateinit var blockNode: ASTNode
    protected set

  override val nestedBlocks: List<SqlBlock> get() = emptyList()

  override var minLength: Int = 0

  internal fun setup(parent: SqlBlock, node: ASTNode) {
    this.parent = parent
    this.context = parent.context
    this.blockNode = node
    minLength = node.textLength
    // A leaf that spans several lines (a block comment, a literal) cannot go on one row with its neighbours.
    shape = if (node.textContains('\n')) BlockShape.DECIDED_TO_MULTI_ROWS else BlockShape.DECIDED_TO_ONE_ROW
  }

  val elementType: IElementType get() = blockNode.elementType

  override val range: TextRange get() = blockNode.textRange

  override fun getNode(): ASTNode = blockNode

  override fun getFirstLeafBlock(): SqlLeafBlock = this

  override fun getLastLeafBlock(): SqlLeafBlock = this

  override fun isLeaf(): Boolean = true

  override fun requiresFollowingBreak(): Boolean = elementType in MUST_FOLLOWED_BY_NL_TYPES

  override fun contains(c: Char): Boolean = blockNode.textContains(c)

  override fun toString(): String = super.toString() + ": " + blockNode.text
}

/** A keyword. */
open class SqlKeyword : SqlLeafBlock()

/** The keyword AS. */
class SqlAS : SqlKeyword()

/** A punctuation or operator token. */
open class SqlSymbol : SqlLeafBlock()

class SqlComma : SqlSymbol()

class SqlLiteralBlock : SqlLeafBlock()

/** A name; a quoted one keeps its text exactly. */
open class SqlIdentifierBlock : SqlLeafBlock() {
  val quoted: Boolean
    get() {
      val text = blockNode.text
      return text.isNotEmpty() && text[0] in "\"`["
    }
}

/** A name given to something else (a column or table alias, a routine's parameter name). */
class SqlAliasBlock : SqlIdentifierBlock()

/** A parameter of the text (`?`, `:name`), kept as written. */
class SqlExternalParameterBlock : SqlLeafBlock()

/** A node the parser could not read: kept as written. */
class SqlErrorNodeBlock : SqlLeafBlock() {
  init {
    role = BlockRole.ERROR
  }
}

/** A node that is kept whole, as written (such as a quoted BigQuery path). */
class SqlMonolithBlock : SqlLeafBlock()

abstract class SqlCommentBlock : SqlLeafBlock() {
  /** A new line inside or after a comment keeps the comment's own column. */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? = context.currIndentOf(this, true)
}

class SqlLineCommentBlock : SqlCommentBlock() {
  init {
    role = BlockRole.LINE_COMMENT
  }

  override fun requiresFollowingBreak(): Boolean = true
}

class SqlBlockCommentBlock : SqlCommentBlock()

/**
 * A block over a node that hosts text of another language: the host keeps the text as it is, the injected language's
 * formatter formats it.
 */
open class SqlInjectionHostBlock : SqlBlock(null), SqlSingleNodeBlock {

  override lateinit var parent: SqlBlock
    protected set

  override lateinit var context: SqlFormattingContext
    protected set

  override lateinit var blockNode: ASTNode
    protected set

  override val nestedBlocks: List<SqlBlock> get() = emptyList()

  override var minLength: Int = 0

  internal fun setup(parent: SqlBlock, node: ASTNode) {
    this.parent = parent
    this.context = parent.context
    this.blockNode = node
  }

  override val range: TextRange get() = blockNode.textRange

  override fun analyze() {
    minLength = range.length
    shape = if (blockNode.textContains('\n')) BlockShape.DECIDED_TO_MULTI_ROWS else BlockShape.DECIDED_TO_ONE_ROW
  }

  override fun isLeaf(): Boolean = true
}

class SqlLiteralInjectionHostBlock : SqlInjectionHostBlock()

/** The string body of a PostgreSQL routine that holds code of another language. */
class PgRoutineBodyHostBlock : SqlInjectionHostBlock()
