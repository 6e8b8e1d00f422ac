package com.intellij.sql.formatter

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.settings.SqlCodeStyles
import com.intellij.sql.formatter.model.AdjacentBlocks
import com.intellij.sql.formatter.model.SqlBlock
import com.intellij.sql.formatter.model.SqlCommentBlock
import com.intellij.sql.formatter.model.SqlFileBlock
import com.intellij.sql.formatter.model.SqlFlowBlock
import com.intellij.sql.formatter.model.SqlIdentifierBlock
import com.intellij.sql.formatter.model.SqlLeafBlock
import com.intellij.sql.formatter.model.SqlLiteralBlock
import com.intellij.sql.formatter.model.SqlRealRootBlock

private fun getLineIndentInsideLeaf(blocks: AdjacentBlocks): String? {
  val b1 = blocks.block1
  when (b1) {
    is SqlLiteralBlock ->
      // Here we can return "" to prevent the default content adjuster to drop formatting and return just our block
      return ""
    is SqlIdentifierBlock ->
      // Here we can return "" to prevent the default content adjuster to drop formatting and return just our block
      return if(b1.quoted) "" else LineIndentProvider.DO_NOT_ADJUST

    is SqlCommentBlock ->
      return b1.getNewLineIndent(blocks)

    else ->
      return LineIndentProvider.DO_NOT_ADJUST
  }
}

// Finds the blocks just before and just after the offset, descending into the block that contains it
private fun findEnclosingBlocks(block: SqlBlock, offset: Int): AdjacentBlocks {
  if (block is SqlRealRootBlock) return findEnclosingBlocks(block.getNestedBlock(), offset)

  val r = block.range
  // An offset on the start boundary belongs before the block, and one on the end boundary belongs
  // after it.
  if (offset <= r.startOffset) return AdjacentBlocks(null, block)
  if (offset >= r.endOffset) return AdjacentBlocks(block, null)
  if (block is SqlLeafBlock) return AdjacentBlocks(block, block)
  // Nested blocks are built lazily, so the block must grow before its children are read.
  block.grow()
  val children = block.nestedBlocks
  val n = children.size
  if (n == 0) {
    return AdjacentBlocks(block, block)
  }
  val b0 = children[0] as SqlBlock
  val r0 = b0.range
  // An offset at or before the first child's start has nothing before it inside this block.
  if (offset <= r0.startOffset) return AdjacentBlocks(null, b0)
  if (offset < r0.endOffset) return findEnclosingBlocks(b0, offset)
  for (i in 1 until n) {
    val b2 = children[i] as SqlBlock
    val r2 = b2.range

    if (offset <= r2.startOffset) {
      return AdjacentBlocks(children[i - 1] as SqlBlock, b2)
    }
    else if (offset < r2.endOffset) {
      return findEnclosingBlocks(b2, offset)
    }
  }

  // The offset lies past the last child but still inside the block, for example in trailing space.
  if (offset < block.range.endOffset) {
    return AdjacentBlocks(children.last() as SqlBlock, null)
  }
  else {
    // Reached when the block has children but the offset matches no child; the block is returned
    // on both sides.
    return AdjacentBlocks(block, block)
  }
}

private fun adjustEnclosingBlocks(blocks: AdjacentBlocks): AdjacentBlocks {
  var b1 = blocks.block1 ?: return blocks
  var b2 = blocks.block2
  var changed = false

  b1.grow()

  // at the file block with nothing after it, continue from its last nested block
  if (b1 is SqlFileBlock && b2 == null) {
    val nested = b1.nestedBlocks
    if (nested.isNotEmpty()) {
      b1 = nested.last() as SqlBlock
      b2 = null
      changed = true
    }
  }

  // For an unfinished statement, descend through flow blocks into the deepest incomplete last
  // child, so the indent follows the open construct.
  if (b1.incomplete()) {
    while (b1 is SqlFlowBlock) {
      val empty = b1.nestedBlocks.isEmpty()
      // Stops at an empty flow block or a finished one, since `getLastNestedSqlBlock` would have
      // nothing to return.
      if (empty || !(b1.incomplete())) break
      b1 = b1.lastNestedSqlBlock!!
      b2 = null
      b1.grow()
    }
    return AdjacentBlocks(b1, b2)
  }
  else if (changed) {
    return AdjacentBlocks(b1, b2)
  }
  else {
    return blocks
  }
}

/**
 * The indent of a new line in SQL text (registered `lineIndentProvider`): the blocks just before and after the place,
 * over the text as it is (only indenting), give it; inside a literal, name or comment the block itself answers.
 */
class SqlLineIndentProvider : LineIndentProvider {
  override fun getLineIndent(project: Project, editor: Editor, language: Language?, offset: Int): String? {
    val document = editor.document ?: return null
    val file = PsiDocumentManager.getInstance(project).getPsiFile(document) ?: return null
    val dialect = file.language as? SqlLanguageDialect ?: return null
    val root = SqlFormattingModelBuilder.createRootBlock(file.node, document.charsSequence, dialect,
                                                          SqlCodeStyles.getSettings(project), null, false)
    val blocks = findEnclosingBlocks(root, offset)
    val b1 = blocks.block1
    if (b1 is SqlLeafBlock && b1 === blocks.block2) return getLineIndentInsideLeaf(blocks)
    val adjusted = adjustEnclosingBlocks(blocks)
    val parent = (adjusted.block1 ?: adjusted.block2)?.parent ?: return null
    return parent.getNewLineIndent(adjusted)
  }

  override fun isSuitableFor(language: Language?): Boolean = language is SqlLanguageDialect
}
