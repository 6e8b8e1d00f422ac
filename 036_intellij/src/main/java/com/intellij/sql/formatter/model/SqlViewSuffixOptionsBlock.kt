/*
 * Lists the flow patterns for clauses that may follow a view body. These are constraint or
 * primary-key definitions, the WITH CHECK OPTION and WITH READ ONLY rows, a general WITH clause, a
 * node found by its type name, WITH ... DATA and a trailing CONSTRAINT. Each match becomes its own
 * element block. The list lives in the companion object, so all instances share it.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes

internal class SqlViewSuffixOptionsBlock : SqlViewOptionsBlock() {
  /**
   * Returns the shared companion list, never a per-instance copy.
   */
  override fun flowPatterns(): List<FlowPattern> = patterns

  companion object {
    /**
     * Four entries start with WITH. The fixed three-keyword rows and WITH ... DATA end on specific
     * keywords, while the general WITH pattern continues over AND keywords and clause nodes.
     */
    private val patterns = listOf<FlowPattern>(
      SingletonExpandPattern(
        0, null,
        matchType(SqlCompositeElementTypes.SQL_CONSTRAINT_DEFINITION, SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION),
        BlockRole.ELEMENT, ViewConstraintDefinition
      ),


      RowPattern(0, 5,
                 listOf(
                   matchType(SqlCommonKeywords.SQL_WITH),
                   matchType(SqlCommonKeywords.SQL_CHECK),
                   matchType(SqlCommonKeywords.SQL_OPTION)),
                 BlockRole.ELEMENT, ViewWithCheckOption
      ),


      RowPattern(0, 1,
                 listOf(
                   matchType(SqlCommonKeywords.SQL_WITH),
                   matchType(SqlCommonKeywords.SQL_READ),
                   matchType(SqlCommonKeywords.SQL_ONLY)),
                 BlockRole.ELEMENT, ViewWithReadOnly
      ),

      SimplePattern(0, 1, matchType(SqlCommonKeywords.SQL_WITH),
                    matchType(SqlCommonKeywords.SQL_AND, SqlCompositeElementTypes.SQL_CLAUSE),
                    true, BlockRole.ELEMENT, ViewWithClauses
      ),

      SingletonPattern(
        null, null,
        matchTypeName("CASS_WITH_OPTIONS_CLAUSE"),
        BlockRole.ELEMENT, ViewCassandraOptions
      ),

      StartStopPattern(null, null,
                       matchType(SqlCommonKeywords.SQL_WITH),
                       matchType(SqlCommonKeywords.SQL_DATA),
                       BlockRole.ELEMENT, ViewWithData
      ),


      TailPattern(5, null, matchType(SqlCommonKeywords.SQL_CONSTRAINT), BlockRole.ELEMENT, ViewTrailingConstraint)
    )
  }
}
