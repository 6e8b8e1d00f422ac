/*
 * Lays out a table type. Once a left parenthesis is seen, everything through the matching right
 * parenthesis becomes a SqlTableParenthesizedColumnsSection.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlTableTypeBlock : SqlNodeBlock() {
  companion object {
    val patterns: List<FlowPattern> = listOf(followedBy(matchType(SqlCommonTokens.SQL_LEFT_PAREN),
                                                        EndIncElementContinuePattern(setOf(SqlCommonTokens.SQL_RIGHT_PAREN),
                                                                                     emptySet()) { SqlTableParenthesizedColumnsSection() }
                                             ))
  }

  override fun flowPatterns() = patterns

  override fun whetherToFlatten(node: ASTNode): Boolean {
    // SQL_TABLE_ELEMENT_LIST is flattened, so its parenthesis and column children reach the flow
    // pattern directly.
    return node.elementType == SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST || super.whetherToFlatten(node);
  }
}
