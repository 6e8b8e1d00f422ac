/*
 * Offers to rewrite a query whose DISTINCT or DISTINCTROW keyword is under the caret, removing the
 * keyword and adding an equivalent GROUP BY over the selected expressions. isAvailable and invoke
 * both call getExpressions, which returns an empty list whenever the rewrite does not apply, so
 * the offer and the edit use the same checks. invoke deletes the keyword and builds a GROUP BY
 * clause by parsing a throwaway query in the same dialect. It then inserts the clause into the
 * table expression before an anchor chosen per database and reformats it.
 */
package com.intellij.sql.intentions

import com.intellij.database.Dbms
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonKeywords.SQL_DISTINCT
import com.intellij.sql.psi.SqlCommonKeywords.SQL_DISTINCTROW
import com.intellij.sql.psi.SqlCommonKeywords.SQL_TOTALS
import com.intellij.sql.psi.SqlCommonKeywords.SQL_WITH
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlSelectOption
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.SqlWindowClauseImpl

class SqlReplaceDistinctWithGroupByIntention : SqlBaseElementAtCaretIntentionAction() {

  override fun getFamilyName(): String {
    return SqlBundle.message("intention.family.name.replace.distinct.with.group.by")
  }

  override fun isAvailable(project: Project, editor: Editor?, element: PsiElement): Boolean {
    val expressions = getExpressions(element)
    return expressions.isNotEmpty()
  }

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    val expressions = getExpressions(element)
    // Each guard returns without editing if the query no longer has the expected shape.
    val first = expressions.firstOrNull() ?: return
    val selectClause = PsiTreeUtil.getParentOfType(first, SqlSelectClause::class.java) ?: return
    val queryExpression = selectClause.parent as? SqlQueryExpression ?: return
    // A query that already has GROUP BY is left unchanged, matching the check in getExpressions.
    if (getGroupByClause(queryExpression) != null) return
    val tableExpression = queryExpression.tableExpression ?: return

    val dialect = SqlImplUtil.getSqlDialectSafe(queryExpression)
    val dbms = dialect.dbms

    // drop DISTINCT / DISTINCTROW together with the whitespace after it
    val options = selectClause.options
    for (option in options) {
      if (!(option.name.equals("distinct", true) || option.name.equals("distinctrow", true))) continue
      // When no whitespace follows the option, the deleted range is just the option itself.
      val nextOption = option.nextSibling as? PsiWhiteSpace ?: option
      (option.parent.deleteChildRange(option, nextOption))
    }

    val groupBy = createGroupByClause(expressions, dialect, project)

    // The new clause is placed before this anchor, so the anchor decides where GROUP BY lands
    // among the later clauses for each database.
    val anchor: PsiElement? = when {
      dbms.isCassandra -> null
      dbms.isClickHouse -> {
        // GROUP BY has to precede a WITH TOTALS clause
        SqlImplUtil.sqlChildren(tableExpression).firstOrNull {
          it is SqlClause && it.firstChild.let { c ->
            c.elementType == SQL_WITH && PsiTreeUtil.skipWhitespacesAndCommentsForward(c).elementType == SQL_TOTALS
          }
        } ?: tableExpression.havingClause
      }
      // Derby puts GROUP BY before HAVING, or before a window clause when there is no HAVING.
      dbms.isDerby -> tableExpression.havingClause ?: PsiTreeUtil.findChildOfType(tableExpression, SqlWindowClauseImpl::class.java)
      // SQLite anchors on a window clause only, so an existing HAVING is not used as the anchor.
      dbms.isSqlite -> PsiTreeUtil.findChildOfType(tableExpression, SqlWindowClauseImpl::class.java)
      else -> tableExpression.havingClause
    }
    val newGroupBy = tableExpression.addBefore(groupBy, anchor)
    CodeStyleManager.getInstance(project).reformat(newGroupBy)
  }

  private fun getExpressions(context: PsiElement): List<SqlExpression> {
    val type = context.elementType
    // Only the DISTINCT and DISTINCTROW keyword tokens enable the intention; any other element
    // gets an empty list.
    if (type != SQL_DISTINCT && type != SQL_DISTINCTROW) return emptyList()

    val selectOption = PsiTreeUtil.getParentOfType(context, SqlSelectOption::class.java) ?: return emptyList()
    val selectClause = selectOption.parent as? SqlSelectClause ?: return emptyList()
    val queryExpression = selectClause.parent as? SqlQueryExpression ?: return emptyList()
    if (getGroupByClause(queryExpression) != null) return emptyList()

    val dialect = SqlImplUtil.getSqlDialectSafe(selectClause)
    val dbms = dialect.dbms
    // For PostgreSQL DISTINCT ON, the grouping expressions come from the option's own clause
    // instead of the select list, so SELECT DISTINCT ON (a) a, b yields GROUP BY a.
    val patternClause = if (dbms.isPostgres) {
      val next = PsiTreeUtil.skipWhitespacesAndCommentsForward(context)
      if (next?.elementType == SqlCommonKeywords.SQL_ON) selectOption.clause else null
    }
    else null
    val commonClause = patternClause ?: selectClause
    val expressions = PsiTreeUtil.getChildrenOfTypeAsList(commonClause, SqlExpression::class.java)

    // For the SQL92 dialect, Cassandra and Derby, every item must be a plain or aliased reference.
    // A single computed item such as a + 1 disables the intention.
    if (dialect.displayName == "SQL92" || dbms.isCassandra || dbms.isDerby) {
      val areReferences = expressions.all { isReference(it) }
      if (!areReferences) return emptyList()
    }

    return expressions
  }

  private fun isReference(sqlExpression: SqlExpression): Boolean {
    // An aliased item is judged by the expression the alias wraps.
    val mayBeReference = (sqlExpression as? SqlAsExpression)?.expression ?: sqlExpression
    return mayBeReference is SqlReferenceExpression
  }

  private fun getElementForGroupBy(sqlExpression: SqlExpression, dbms: Dbms): PsiElement? {
    return if (sqlExpression is SqlAsExpression) {
      // These databases accept the alias name in GROUP BY, while the others need the underlying
      // expression. For example, a + 1 AS x gives GROUP BY x on PostgreSQL and GROUP BY a + 1 on
      // Derby.
      if (dbms.isClickHouse || dbms.isPostgres || dbms.isH2 || dbms.isHive || dbms.isSpark || dbms.isMysql || dbms.isSqlite || dbms.isSnowflake) {
        sqlExpression.nameElement
      }
      else sqlExpression.expression
    }
    else sqlExpression
  }

  private fun createGroupByClause(expressions: List<SqlExpression>, dialect: SqlLanguageDialect, project: Project): SqlGroupByClause {
    // Items are joined with ", ", and an item with no element to group by contributes "?".
    val expressionsText = expressions.joinToString { getElementForGroupBy(it, dialect.dbms)?.text ?: "?" }
    val text =
      DdlBuilder().configureBuilder(project, dialect).keyword("group by ").plain(expressionsText).statement
    // Parsing a dummy query produces a real clause node for the dialect. The !! assertions throw
    // if the text does not parse to a query containing GROUP BY.
    val selectStatement = SqlPsiElementFactory.createQueryExpressionFromText("select id from foo $text", dialect, project)!!
    return getGroupByClause(selectStatement)!!
  }

  private fun getGroupByClause(queryExpression: SqlQueryExpression): SqlGroupByClause? {
    val tableExpression = queryExpression.tableExpression
    // The table expression is searched first, then the direct children of the query expression.
    return tableExpression?.groupByClause ?: PsiTreeUtil.getChildOfType(queryExpression, SqlGroupByClause::class.java)
  }

}
