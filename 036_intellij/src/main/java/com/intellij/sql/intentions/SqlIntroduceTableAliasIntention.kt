package com.intellij.sql.intentions

import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlResultSetExpression
import com.intellij.sql.psi.SqlTableExpression
import com.intellij.sql.psi.impl.SqlImplUtil

/** Introduces a table alias; its companion holds the row-source lookups the group-by inspection shares. */
class SqlIntroduceTableAliasIntention {
  companion object {
    /**
     * The one row source a query's FROM clause names: a table's reference resolved (through its alias), or the aliased
     * expression itself where it names no table (a subquery `(...) AS t(a, b)`); null for joins and other expressions.
     */
    @JvmStatic
    fun resolveTable(tableExpression: SqlTableExpression?): PsiElement? {
      val from = tableExpression?.fromClause?.fromExpression ?: return null
      val named = from.unwrapAlias()
      if (named is SqlReferenceExpression) return named.resolve()
      return from as? SqlAsExpression
    }

    /** Whether a subquery refers to the outer query's row source: one of its references resolves to it or to its columns. */
    @JvmStatic
    fun isCorrelatedQuery(expression: SqlResultSetExpression, table: PsiElement?): Boolean {
      if (table == null) return false
      return SqlImplUtil.sqlTraverser(expression).filter(SqlReferenceExpression::class.java).any { ref ->
        val target = ref.resolve()
        target != null && (target == table || target.parent == table || (table is SqlAsExpression && table.columnAliasList.contains(target)))
      }
    }
  }
}
