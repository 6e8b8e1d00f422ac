/*
 * Checks how aggregate calls and grouped columns are used in SQL queries: it reports aggregates in
 * clauses that don't allow them, nested aggregates, selected columns that are neither aggregated
 * nor grouped, and HAVING clauses that contain no aggregate. The visitor callbacks share two sets.
 * visitSqlQueryExpression marks GROUP BY clauses that cover a whole primary key, and
 * visitSqlReferenceExpression then skips column checks for them. processAggregate records SELECT
 * and HAVING clauses that hold an aggregate, and elementFinished reads that set, so aggregates
 * must be recorded before a HAVING clause finishes. Every problem goes through reportProblem,
 * which moves highlights on function calls to the function name.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.util.InspectionMessage
import com.intellij.database.Dbms
import com.intellij.database.model.DasTable
import com.intellij.database.model.DasTypedObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiObject
import com.intellij.database.util.DasUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.SqlInspectionBase.SqlAnnotationVisitor
import com.intellij.sql.psi.SqlAnalyticClause
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFromClause
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlHavingClause
import com.intellij.sql.psi.SqlOrderByClause
import com.intellij.sql.psi.SqlPivotColumnsClause
import com.intellij.sql.psi.SqlQualifyClause
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.SqlColumnSymbol
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.slicer.isAggregateCall

/**
 * dbms picks dialect-specific handling: SQLite and H2 get warnings instead of errors, Oracle skips
 * the nested-aggregate check and QUALIFY counts as an aggregate context only on Snowflake;
 * onTheFly is passed into each problem descriptor.
 */
class SqlAggregatesVisitor(private val dbms: Dbms,
                           private val onTheFly: Boolean,
                           private val manager: InspectionManager,
                           private val dialect: SqlLanguageDialectEx,
                           private val result: List<Any>,
                           superManager: InspectionManager,
                           superDialect: SqlLanguageDialect,
                           superElements: Collection<PsiElement>) : SqlAnnotationVisitor(superManager, superDialect, superElements) {

  /**
   * SELECT or HAVING clauses where processAggregate found an aggregate; lazy, so the set is
   * created on first access.
   */
  private val clausesWithAggregates by lazy { HashSet<SqlClause>() }
  /**
   * GROUP BY clauses whose resolved columns include every primary-key column of the tables checked
   * in FROM; references under these clauses are never reported.
   */
  private val groupByPrimaryKeys by lazy { HashSet<SqlGroupByClause>() }

  /**
   * Looks only at direct children, so an analytic clause nested deeper doesn't count.
   */
  private fun hasAnalyticClause(call: SqlFunctionCallExpression): Boolean {
    return PsiTreeUtil.getChildOfType(call, SqlAnalyticClause::class.java) != null
  }

  /**
   * An unresolved side counts as a match, so a reference that can't be resolved never triggers the
   * GROUP BY report; for example, GROUP BY x with x unresolved matches any selected column.
   */
  private fun maybeSameRefs(ref1: SqlReferenceExpression, ref2: SqlReferenceExpression): Boolean {
    val result1 = ref1.resolve()
    val result2 = ref2.resolve()

    return result1 == null || result2 == null || result1 == result2
  }

  // follows aliases down to the object they stand for
  private tailrec fun SqlReferenceExpression.getEffectiveKind(): ObjectKind? {
    val target = resolve()
    // For a non-alias target this returns the object's kind, or null if the target isn't a
    // PsiObject; for `a AS b`, a reference to b recurses into a and yields COLUMN when a is a
    // column, while an alias of a non-reference expression such as `x + 1` yields null.
    if (target !is SqlAsExpression) return (target as? PsiObject)?.kind
    val expression = target.expression as? SqlReferenceExpression ?: return null
    return expression.getEffectiveKind()
  }

  override fun visitSqlReferenceExpression(ref: SqlReferenceExpression) {
    // An alias yields the aliased expression and a column symbol yields its context element;
    // either may be an aggregate call, as with c in `SELECT count(*) AS c ... ORDER BY c`.
    val element: PsiElement? = when (val resolve = ref.reference.resolveImmediate()) {
      is SqlAsExpression -> {
        resolve.expression
      }
      is SqlColumnSymbol -> {
        resolve.contextElement
      }
      else -> {
        null
      }
    }

    if (element is SqlFunctionCallExpression && element.isAggregateCall()) {
      val currentQuery = PsiTreeUtil.getParentOfType(ref, SqlQueryExpression::class.java)
      val aggregateQuery = PsiTreeUtil.getParentOfType(element, SqlQueryExpression::class.java)
      // Only an aggregate defined in the same query counts; a reference to an aggregate from a
      // subquery is treated as a plain value.
      if (aggregateQuery == currentQuery) {
        processAggregate(ref, element)
      }
    }
    else if (ref.getEffectiveKind() == ObjectKind.COLUMN) {
      // Finds the nearest SELECT clause or query expression above the reference, stopping at FROM
      // so that references inside FROM are never checked here.
      val topSelect = SqlImplUtil.sqlParents(ref)
          .takeWhile { it !is SqlFromClause }
          .filter { it is SqlSelectClause || it is SqlQueryExpression }
          .first()
      if (topSelect != null) {
        val container = topSelect.parent
        // The GROUP BY clause is first looked for beside the SELECT clause and, failing that, in
        // the query's table expression.
        var groupByClause = PsiTreeUtil.getChildOfType(container, SqlGroupByClause::class.java)
        if (groupByClause == null) {
          val queryExpression = container as? SqlQueryExpression
          if (queryExpression != null) groupByClause = queryExpression.tableExpression?.groupByClause
        }

        // Grouping by a full primary key lets any column of the table be selected, so these
        // clauses are skipped.
        if (groupByClause != null && !groupByPrimaryKeys.contains(groupByClause)) {
          val groupByExpressions = PsiTreeUtil.getChildrenOfType(groupByClause, SqlExpression::class.java)
          if (groupByExpressions != null) {
            var foundMatchingRef = false
            for (expression in groupByExpressions) {
              // One non-reference grouping expression stops the check for the whole clause: GROUP
              // BY a, lower(b) never reports anything.
              if (expression !is SqlReferenceExpression) {
                return  // non-reference expressions in group by are not checked
              }
              // The loop keeps going after a match only to look for non-reference expressions,
              // which cancel the check.
              if (!foundMatchingRef && maybeSameRefs(expression, ref)) {
                foundMatchingRef = true
              }
            }

            if (!foundMatchingRef) {
              val message: String
              // SQLite and H2 are handled more leniently, with a warning about a nondeterministic
              // value; every other DBMS gets an error.
              if (dbms.isSqlite || dbms.isH2) {
                message = SqlBundle.message("inspection.message.nondeterministic.value.column.neither.aggregated.nor.mentioned.in.group.by.clause", ref.name)
                reportWarning(ref, message)
              }
              else {
                message = SqlBundle.message("inspection.message.column.must.be.either.aggregated.or.mentioned.in.group.by.clause", ref.name)
                reportError(ref, message)
              }
            }
          }
        }
      }
    }
  }

  override fun visitSqlFunctionCallExpression(call: SqlFunctionCallExpression) {
    if (call.isAggregateCall()) {
      processAggregate(call, call)
    }

    super.visitSqlElement(call)
  }

  override fun visitSqlQueryExpression(query: SqlQueryExpression) {
    // Runs before delegating to the base visitor, so groupByPrimaryKeys already holds this query's
    // GROUP BY when its column references are checked.
    checkIfGroupedByPrimaryKey(query)
    super.visitSqlQueryExpression(query)
  }

  override fun elementFinished(element: PsiElement) {
    // Only HAVING clauses with no recorded aggregate get to the warning.
    if (element !is SqlHavingClause) return
    if (clausesWithAggregates.contains(element)) return

    val groupBy = PsiTreeUtil.getChildOfType(element.parent, SqlGroupByClause::class.java)
    // With CUBE, ROLLUP or GROUPING in the GROUP BY, the aggregate-free HAVING is left alone.
    if (groupBy != null && hasMultipleGroupingSets(groupBy)) return

    // The warning is placed on the HAVING keyword among the clause's direct children; if none is
    // found, reportProblem drops the report.
    val mostProbable = PsiTreeUtil.findSiblingForward(element.firstChild, SqlCommonKeywords.SQL_HAVING, false, null)
    val message = SqlBundle.message("inspection.message.using.aggregate.free.condition.s.in.having.clause.might.be.inefficient.consider.moving.them.to.where")
    reportWarning(mostProbable, message)
  }

  private fun hasMultipleGroupingSets(groupBy: SqlGroupByClause): Boolean {
    return SqlImplUtil.sqlChildren(groupBy).any {
      val elementType = PsiUtilCore.getElementType(it)

      // CUBE or ROLLUP is enough on its own; GROUPING counts only when the GROUP BY clause has
      // expression children.
      if (elementType == SqlCommonKeywords.SQL_CUBE || elementType == SqlCommonKeywords.SQL_ROLLUP) {
        true
      }
      else if (elementType == SqlCommonKeywords.SQL_GROUPING) {
        PsiTreeUtil.getChildrenOfType(groupBy, SqlExpression::class.java)?.isNotEmpty() == true
      }
      else {
        false
      }
    }
  }

  /**
   * FROM t GROUP BY t.id with id as t's primary key marks the clause; a table without a primary
   * key leaves the method through a plain return, so nothing is marked.
   */
  private fun checkIfGroupedByPrimaryKey(query: SqlQueryExpression) {
    val tableExpression = query.tableExpression ?: return
    val fromClause = tableExpression.fromClause ?: return

    // Collect the columns which group by refers to
    val groupByClause = PsiTreeUtil.findChildOfType(query, SqlGroupByClause::class.java, true, SqlQueryExpression::class.java) ?: return

    // Only references that resolve to typed database objects are kept; non-reference expressions
    // drop out.
    val presentedInGroupByColumns = PsiTreeUtil.getChildrenOfType(groupByClause, SqlExpression::class.java)
                                        ?.asSequence()
                                        ?.map { it as? SqlReferenceExpression }
                                        ?.mapNotNull { it?.resolve() as? DasTypedObject }
                                        ?.toSet() ?: return
    if (presentedInGroupByColumns.isEmpty()) return

    PsiTreeUtil.findChildrenOfType(fromClause, SqlReferenceExpression::class.java).forEach {
      val kind = it.referenceElementType.targetKind
      // Only references whose target kind is TABLE are checked against the key.
      if (kind != ObjectKind.TABLE) return@forEach

      val dasTable = it.resolve() as? DasTable ?: return@forEach
      val primaryKey = DasUtil.getPrimaryKey(dasTable) ?: return
      val primaryKeysColumnsRef = primaryKey.columnsRef ?: return
      val primaryKeysColumns = primaryKeysColumnsRef.resolveObjects() ?: return
      if (primaryKeysColumns.any { !presentedInGroupByColumns.contains(it) }) return
    }

    // group by contains PKs => we should not report
    groupByPrimaryKeys.add(groupByClause)
  }

  private fun processAggregate(e: SqlExpression, aggregateCall: SqlFunctionCallExpression) {
    // The walk stops at the enclosing query, so an aggregate inside a subquery is judged by its
    // own query and not as nested.
    val parents = SqlImplUtil.sqlParents(e.getParent())
        .takeWhile { it !is SqlQueryExpression }
    // For an aggregate in WHERE, the walk passes the WHERE clause and the table expression and
    // finds no context, so the "not allowed here" error is reported.
    val aggregateContext = parents
        .filter {
          it is SqlSelectClause || it is SqlHavingClause || it is SqlQualifyClause && dbms.isSnowflake ||
          it is SqlOrderByClause || it is SqlPivotColumnsClause || it is SqlStatement
        }
        .first()

    when {
      aggregateContext == null -> reportError(e, SqlBundle.message("inspection.message.aggregate.calls.are.not.allowed.here"))
      // Only SELECT and HAVING are recorded, because elementFinished checks only HAVING clauses.
      aggregateContext is SqlHavingClause || aggregateContext is SqlSelectClause -> clausesWithAggregates.add(aggregateContext as SqlClause)
      else -> {
      }
    }

    // The check is skipped when this call has an analytic clause or the DBMS is Oracle;
    // max(count(x)) is an error, while sum(count(x)) with an analytic clause on sum is not.
    if (!hasAnalyticClause(aggregateCall) && !dbms.isOracle) {
      val firstNestedAggregate = parents.firstOrNull { parent -> parent is SqlFunctionCallExpression && parent.isAggregateCall() }
      if ((firstNestedAggregate != null && !hasAnalyticClause(firstNestedAggregate as SqlFunctionCallExpression))) {
        reportError(e, SqlBundle.message("inspection.message.nested.aggregate.calls.are.not.allowed"))
        return
      }
    }
  }

  private fun reportError(element: PsiElement?, @InspectionMessage message: String) {
    reportProblem(element, message, ProblemHighlightType.GENERIC_ERROR)
  }

  private fun reportWarning(element: PsiElement?, @InspectionMessage message: String) {
    reportProblem(element, message, ProblemHighlightType.WARNING)
  }

  private fun reportProblem(element: PsiElement?, @InspectionMessage message: String, highlightType: ProblemHighlightType) {
    // A problem on a function call is highlighted at its name, such as count, rather than the
    // whole call; a null element produces no report.
    val e = if (element is SqlFunctionCallExpression) element.nameElement else element
    if (e != null) {
      addDescriptor(myManager.createProblemDescriptor(e,
          e,
          message,
          highlightType,
          onTheFly))
    }
  }
}
