/*
 * Declares the flow patterns for the option clauses of a view definition: TABLESPACE, PCTFREE and
 * PCTUSED, STORAGE, USING INDEX STORAGE and REFRESH. Each pattern opens on its keyword or keyword
 * row, and each wraps the matched nodes in its own block kind as an element. The patterns and
 * their matchers are built once in the companion object and shared by every instance.
 */
package com.intellij.sql.formatter.model

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords

internal class SqlViewPrefixOptionsBlock : SqlViewOptionsBlock() {
  /**
   * Every instance returns the same companion list.
   */
  override fun flowPatterns(): List<FlowPattern> = patterns

  companion object {
    /**
     * These keywords are the closing matcher for the STORAGE, USING INDEX STORAGE and REFRESH
     * patterns, so another keyword inside one of those options does not end it.
     */
    private val optionKeywords: Set<IElementType> = setOf(
      SqlCommonKeywords.SQL_TABLESPACE,
      SqlCommonKeywords.SQL_STORAGE,
      SqlCommonKeywords.SQL_REFRESH,
      SqlCommonKeywords.SQL_PCTFREE,
      SqlCommonKeywords.SQL_PCTUSED,
      SqlCommonKeywords.SQL_USING
    )

    /**
     * This matcher is used both as a start matcher and as the exception in an end matcher, so a
     * PCTUSED that follows PCTFREE (or the reverse) does not close the group.
     */
    private val pctMatcher = matchType(SqlCommonKeywords.SQL_PCTFREE, SqlCommonKeywords.SQL_PCTUSED)

    /**
     * TABLESPACE closes on any keyword, while the other patterns close only on their chosen
     * keywords.
     */
    private val patterns = listOf<FlowPattern>(
      StartUntilPattern(null, null,
                        matchType(SqlCommonKeywords.SQL_TABLESPACE),
                        matchAnyKeyword(), true, BlockRole.ELEMENT, ViewTablespaceOption),

      StartUntilPattern(null, null,
                        pctMatcher, matchExcept(matchAnyKeyword(), pctMatcher), true, BlockRole.ELEMENT,
                        ViewPercentOption),

      StartUntilPattern(null, null,
                        matchType(SqlCommonKeywords.SQL_STORAGE),
                        matchType(optionKeywords), true, BlockRole.ELEMENT, ViewStorageOption
      ),

      StartRowUntilPattern(
        null,
        null,
        listOf(
          matchType(SqlCommonKeywords.SQL_USING),
          matchType(SqlCommonKeywords.SQL_INDEX),
          matchType(SqlCommonKeywords.SQL_STORAGE)
        ),
        matchType(optionKeywords),
        true, BlockRole.ELEMENT, ViewUsingIndexOption
      ),

      StartUntilPattern(null, null,
                        matchType(SqlCommonKeywords.SQL_REFRESH),
                        matchType(optionKeywords), true, BlockRole.ELEMENT, ViewRefreshOption)
    )
  }
}
