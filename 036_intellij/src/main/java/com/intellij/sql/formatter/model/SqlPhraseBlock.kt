/*
 * Spaces phrase parts: a numeric literal followed by a single K, M or G stays joined, other parts
 * separated by a source gap get one space, and adjacent parts stay joined.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCompositeElementTypes

open class SqlPhraseBlock : SqlRangeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    if (block1.primaryElementType() === SqlCompositeElementTypes.SQL_NUMERIC_LITERAL && block2.textRange.length == 1) {
      // Uppercasing lets 1k and 1K both match.
      val c = context.text[block2.range.startOffset].uppercaseChar()
      when (c) {
        'K', 'M', 'G' -> return context.makeNoSpace() // This explicitly handles 1K 1M 1G shorthands
      }
    }
    return if (block1.textRange.endOffset < block2.textRange.startOffset) context.makeSpace(keepLineBreaks = false) else context.makeNoSpace(false)
  }
}
