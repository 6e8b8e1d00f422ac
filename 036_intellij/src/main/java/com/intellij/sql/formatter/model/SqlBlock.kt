package com.intellij.sql.formatter.model

import com.intellij.formatting.ASTBlock
import com.intellij.formatting.Alignment
import com.intellij.formatting.Block
import com.intellij.formatting.ChildAttributes
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange

/**
 * A block of the SQL formatting model. Blocks are grown lazily from the code tree (`grow`), then analysed bottom-up to
 * decide their shape (one row or several), then refined top-down to set their wraps, indents and alignments.
 */
sealed class SqlBlock(private val debugName: String?) : ASTBlock {

  abstract val parent: SqlBlock?

  abstract val context: SqlFormattingContext

  abstract val nestedBlocks: List<SqlBlock>

  /** The text range the block covers. */
  abstract val range: TextRange

  abstract var minLength: Int

  open var role: BlockRole = BlockRole.NOTHING

  open var shape: BlockShape = BlockShape.NOT_DECIDED

  var myWrap: Wrap? = null
  var myIndent: Indent? = null
  var myAlign: Alignment? = null

  /** Builds the nested blocks (once). */
  open fun grow() {}

  /** Decides the shape and the minimal length. */
  open fun analyze() {}

  /** Sets the formatting attributes of the nested blocks. */
  open fun refine() {}

  open fun incomplete(): Boolean = false

  open fun requiresFollowingBreak(): Boolean = false

  open fun requiresPrecedingBreak(): Boolean = false

  open val transitiveWrap: Wrap?
    get() = myWrap ?: parent?.transitiveWrap

  open fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  /** The indent of a new line between the two blocks (inside this one); null when this block has no opinion. */
  open fun getNewLineIndent(blocks: AdjacentBlocks): String? = null

  open fun contains(c: Char): Boolean = context.textContains(range, c)

  val isLast: Boolean
    get() = parent?.nestedBlocks?.lastOrNull() === this

  val firstNestedSqlBlock: SqlBlock?
    get() {
      grow()
      return nestedBlocks.firstOrNull()
    }

  val lastNestedSqlBlock: SqlBlock?
    get() {
      grow()
      return nestedBlocks.lastOrNull()
    }

  open fun getFirstLeafBlock(): SqlLeafBlock? {
    grow()
    for (b in nestedBlocks) {
      val leaf = b.getFirstLeafBlock()
      if (leaf != null) return leaf
    }
    return null
  }

  open fun getLastLeafBlock(): SqlLeafBlock? {
    grow()
    for (b in nestedBlocks.asReversed()) {
      val leaf = b.getLastLeafBlock()
      if (leaf != null) return leaf
    }
    return null
  }

  /** Sets the three attributes at once; an attribute not given keeps its value. */
  fun setAttributes(wrap: Wrap? = myWrap, indent: Indent? = myIndent, align: Alignment? = myAlign) {
    myWrap = wrap
    myIndent = indent
    myAlign = align
  }

  open fun getDebugName(): String = debugName ?: javaClass.simpleName

  open fun getDebugNameSuffix(): String? = null

  override fun toString(): String {
    val suffix = getDebugNameSuffix()
    return getDebugName() + (if (suffix != null) "[$suffix]" else "") + "(" + role + ")"
  }

  /* --- the host's Block --- */

  override fun getTextRange(): TextRange = range

  override fun getSubBlocks(): List<Block> {
    analyze()
    refine()
    return nestedBlocks
  }

  override fun getWrap(): Wrap? = myWrap

  override fun getIndent(): Indent? = myIndent ?: parent?.defaultChildIndent(this)

  override fun getAlignment(): Alignment? = myAlign

  override fun getSpacing(child1: Block?, child2: Block): Spacing? = null

  override fun getChildAttributes(newChildIndex: Int): ChildAttributes = ChildAttributes(NONE_INDENT, null)

  override fun isIncomplete(): Boolean = incomplete()

  override fun isLeaf(): Boolean = false

  override fun getNode(): ASTNode? = primaryNode()
}

/** A block made for one node of the tree. */
interface SqlSingleNodeBlock {
  val blockNode: ASTNode

  val blockElementTypes get() = blockNode.elementType
}

/** A block of an expression. */
interface SqlExpressionBlock

/** The part a block plays in its parent's flow. */
enum class BlockRole {
  NOTHING, UNKNOWN, ERROR,
  PREFIX, SUFFIX, HEAD, BODY, FOOT,
  ELEMENT, DELIMITER, AMENDMENT, LINE_COMMENT,
  AS, ALIAS1, ALIAS2, EQ, TYPE;

  /** A role that the flow analysis can place wraps by. */
  val exists: Boolean get() = this != NOTHING && this != UNKNOWN && this != ERROR
}

/** Whether a block goes on one row or several; ordered from the least decided to the most expanded. */
enum class BlockShape {
  NOT_DECIDED, DECIDED_TO_ONE_ROW, DECIDE_LATER, DECIDED_TO_MULTI_ROWS;

  val expanding: Boolean get() = this == DECIDED_TO_MULTI_ROWS
}

/** The blocks just before and just after a place in the text (either may be absent). */
class AdjacentBlocks(val block1: SqlBlock?, val block2: SqlBlock?) {
  val role1: BlockRole get() = block1?.role ?: BlockRole.NOTHING
  val role2: BlockRole get() = block2?.role ?: BlockRole.NOTHING

  /** The place is past the first block (nothing follows it inside the parent). */
  val beyond: Boolean get() = block1 != null && block2 == null

  override fun toString(): String = "$block1 | $block2"
}

val NONE_INDENT: Indent = Indent.getNoneIndent()
val NORMAL_INDENT: Indent = Indent.getNormalIndent()
val CONTINUATION_INDENT: Indent = Indent.getContinuationIndent()
