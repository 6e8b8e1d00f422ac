/*
 * Lays out a Cassandra options clause. The flow patterns match a WITH keyword as the prefix, then
 * clauses as elements separated by AND delimiters, and each block's role decides its wrap, indent
 * and alignment.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes

internal class CassandraOptionsBlock : SqlNodeBlock() {
  companion object {
    private val patterns: List<FlowPattern> =
      listOf(
        SingletonPattern(0, 1, matchType(SqlCommonKeywords.SQL_WITH), BlockRole.PREFIX, CassandraOptionsWith),
        SingletonPattern(1, 1, matchType(SqlCompositeElementTypes.SQL_CLAUSE), BlockRole.ELEMENT, CassandraOptionsClause),
        SingletonPattern(1, 1, matchType(SqlCommonKeywords.SQL_AND), BlockRole.DELIMITER, CassandraOptionsAnd))
  }

  override fun flowPatterns() = patterns

  override fun configureFormattingAttributes() {
    val w = makeWrap(WrapType.NORMAL)
    // This one alignment is shared by WITH and every AND, so they line up.
    val a = makeRightAlignment()
    for (b in nestedBlocks) {
      when (b.role) {
        BlockRole.PREFIX -> b.setAttributes(null, NONE_INDENT, a)
        // AND delimiters may wrap onto a new line with a normal indent.
        BlockRole.DELIMITER -> b.setAttributes(w, NORMAL_INDENT, a)
        else -> b.setAttributes(null, b.myIndent, b.myAlign)
      }
    }
  }

  /**
   * Children without their own indent get continuation indent.
   */
  override fun defaultChildIndent(block: SqlBlock) = CONTINUATION_INDENT
}
