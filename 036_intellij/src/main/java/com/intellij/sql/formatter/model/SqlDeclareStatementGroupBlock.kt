/*
 * Lays out a run of DECLARE statements, each matched by the single pattern into an entry block,
 * together with its trailing line comment. analyseOriginalCodeStyle counts the entries, and the
 * entries that carry a comment. configureFormattingAttributes and the debug suffix then read those
 * counts, so analysis has to run first. Once there are two or more entries, the group is forced
 * onto multiple rows and may share column alignments.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlDeclareStatementGroupBlock : SqlRangeBlock() {
  private var numberOfEntries: Int = 0

  private var numberOfLineComments: Int = 0

  companion object {
    val patterns: List<NodeWithLineCommentPattern> = listOf<NodeWithLineCommentPattern>(
      NodeWithLineCommentPattern(matchType(SqlCompositeElementTypes.SQL_DECLARE_STATEMENT), DeclareGroupStatement),
    )
  }

  override fun flowPatterns(): List<NodeWithLineCommentPattern> {
    return patterns
  }

  /**
   * Counts only entry blocks; any other nested block leaves both counters unchanged.
   */
  override fun analyseOriginalCodeStyle() {
    for (block in nestedBlocks) {
      if (block is SqlDeclareStatementEntryBlock) {
        numberOfEntries += 1
        if ((block.commentBlock != null)) numberOfLineComments += 1
      }
    }
    // A single DECLARE keeps its original shape, while for example three entries force one row per
    // entry.
    if ((numberOfEntries >= 2)) shape = BlockShape.DECIDED_TO_MULTI_ROWS
  }

  override fun defaultChildIndent(block: SqlBlock): Indent {
    return NONE_INDENT
  }

  override fun configureFormattingAttributes() {
    // Type alignment needs at least two entries, because a lone type has nothing to line up with.
    if ((context.sql.IMP_DECLARE_ALIGN_TYPE && (numberOfEntries >= 2))) {
      val alignmentForTypes = makeLeftAlignmentBS()
      for (b in nestedBlocks) {
        if (b is SqlDeclareStatementEntryBlock) {
          // Clearing wrap and indent leaves the shared alignment as the only thing that places
          // each type column.
          b.declareBlock?.typeBlock?.let {
            t ->
            t.myWrap = null
            t.myIndent = null
            t.myAlign = alignmentForTypes
          }
        }
      }
    }
    // Comments get their own alignment, independent of the type alignment, and only when at least
    // two entries have one.
    if ((context.sql.IMP_DECLARE_ALIGN_LINE_COMMENTS && (numberOfLineComments >= 2))) {
      val alignmentForComments = makeLeftAlignmentBS()
      for (b in nestedBlocks) {
        if (b is SqlDeclareStatementEntryBlock) {
          b.commentBlock?.let {
            it.myWrap = null
            it.myIndent = null
            it.myAlign = alignmentForComments
          }
        }
      }
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    // A space or a break may follow any entry, but a break is forced before an entry that follows
    // a non-entry block.
    return if (block1 is SqlDeclareStatementEntryBlock) context.makeSafeSpaceOrBreak() else (if (block2 is SqlDeclareStatementEntryBlock) context.makeBreak() else super.decideSpacing(block1, block2))
  }

  override fun getDebugNameSuffix(): String? {
    return "$numberOfEntries,$numberOfLineComments"
  }
}
