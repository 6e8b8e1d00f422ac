package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.openapi.util.TextRange
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings

/**
 * What the blocks of one formatting model share: the text, the dialect, the code style, and whether the text is being
 * reformatted or only indented.
 */
class SqlFormattingContext(val text: CharSequence,
                           val dialect: SqlLanguageDialect,
                           val sql: SqlCodeStyleSettings,
                           val com: CommonCodeStyleSettings,
                           /** The range being formatted; null for the whole text. */
                           val interestingRange: TextRange?,
                           /** The text is reformatted (false: its lines are only indented). */
                           val reformatting: Boolean = true,
                           /** Only the indents are adjusted: the blocks keep the source's layout. */
                           val justAdjust: Boolean = false,
                           /** The formatter is off: blocks give no spacing. */
                           val disabled: Boolean = false) {

  val dialectSpecificBlocks: Map<out IElementType, Any> = DIALECT_SPECIFIC_BLOCKS[dialect.dbms] ?: emptyMap()

  /** The dialect's own blocks for element types the core does not know. */
  val helper: SqlFormattingHelper = SqlFormattingHelper.DEFAULT

  private val indentOptions: CommonCodeStyleSettings.IndentOptions = sql.correspondedIndentOptions

  val indentSize: Int get() = indentOptions.INDENT_SIZE

  /** Line breaks of the source are kept where the blocks allow (always when only indenting). */
  val klb: Boolean = !reformatting || justAdjust

  /** A block longer than this goes on several rows. */
  val lengthThresholdMax: Int = if (com.RIGHT_MARGIN > 0) com.RIGHT_MARGIN else 120

  /** A block not longer than this goes on one row. */
  val lengthThresholdMin: Int = lengthThresholdMax / 2

  private val keepBlankLines: Int get() = maxOf(sql.IMP_COMMON_KEEP_BLANK_LINES_IN_CODE, 0)

  /* --- text --- */

  fun textContains(range: TextRange, c: Char): Boolean = textContains(range.startOffset, range.endOffset, c)

  fun textContains(start: Int, end: Int, c: Char): Boolean {
    val e = minOf(end, text.length)
    for (i in maxOf(start, 0) until e) if (text[i] == c) return true
    return false
  }

  /** The block starts a line at its first column. */
  fun isInPosition1(block: SqlBlock): Boolean {
    val start = block.range.startOffset
    return start == 0 || text[start - 1] == '\n'
  }

  private fun lineStart(offset: Int): Int {
    var i = minOf(offset, text.length)
    while (i > 0 && text[i - 1] != '\n') i--
    return i
  }

  /** The column at which the block starts. */
  private fun columnOf(block: SqlBlock): Int {
    val start = block.range.startOffset
    return start - lineStart(start)
  }

  /** The indent of the line on which the block starts. */
  private fun lineIndentOf(block: SqlBlock): Int {
    val ls = lineStart(block.range.startOffset)
    var i = ls
    while (i < text.length && (text[i] == ' ' || text[i] == '\t')) i++
    return i - ls
  }

  /** The indent of a new line in the block: at the block's own column, or at the indent of the block's line. */
  fun currIndentOf(block: SqlBlock, fromBlockColumn: Boolean = false): String =
    " ".repeat(if (fromBlockColumn) columnOf(block) else lineIndentOf(block))

  /** As [currIndentOf], with [extra] columns more. */
  fun currIndentOf(block: SqlBlock, fromBlockColumn: Boolean, extra: Int): String =
    " ".repeat((if (fromBlockColumn) columnOf(block) else lineIndentOf(block)) + extra)

  /** As [currIndentOf], one indent further when [indented]. */
  fun currIndentOf(block: SqlBlock, fromBlockColumn: Boolean, indented: Boolean): String =
    currIndentOf(block, fromBlockColumn, if (indented) indentSize else 0)

  /* --- spacing --- */

  /** One space (none when not [space]), or the source's line breaks where [keepLineBreaks]. */
  fun makeSpace(space: Boolean = true, keepLineBreaks: Boolean = klb): Spacing {
    val n = if (space) 1 else 0
    return Spacing.createSpacing(n, n, 0, keepLineBreaks, keepBlankLines)
  }

  fun makeNoSpace(keepLineBreaks: Boolean = klb): Spacing = Spacing.createSpacing(0, 0, 0, keepLineBreaks, keepBlankLines)

  /** One space, which keeps the tokens apart whatever they are. */
  fun makeSafeSpacing(keepLineBreaks: Boolean = klb): Spacing = Spacing.createSpacing(1, 1, 0, keepLineBreaks, keepBlankLines)

  /** One space, or a line break where the wraps decide. */
  fun makeAutoSpacing(keepLineBreaks: Boolean = klb): Spacing = Spacing.createSpacing(1, 1, 0, keepLineBreaks, keepBlankLines)

  /** A line break. */
  fun makeBreak(mustBeLag: Boolean = false): Spacing = Spacing.createSpacing(if (mustBeLag) 1 else 0, 1, 1, true, keepBlankLines)

  fun makeBreakSafeSpace(): Spacing = makeBreak(true)

  /** One space, or the line break the source has there. */
  fun makeSafeSpaceOrBreak(): Spacing = Spacing.createSpacing(1, 1, 0, true, keepBlankLines)
}

/** Makes the blocks of a dialect's own element types. */
open class SqlFormattingHelper {
  open fun instantiateBlock(type: IElementType): SqlBlock? = null

  companion object {
    @JvmField
    val DEFAULT: SqlFormattingHelper = SqlFormattingHelper()
  }
}
