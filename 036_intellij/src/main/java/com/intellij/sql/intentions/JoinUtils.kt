package com.intellij.sql.intentions

import com.intellij.database.Dbms
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasTable
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.Casing
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbSqlUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Couple
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveResult
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlBooleanLiteralExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlJoinConditionClause
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlResolveResult
import com.intellij.sql.psi.SqlUsingClause
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.util.SmartList
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.TreeTraversal

/**
 * Holds description of relation join condition
 * @property joinCondition expression with condition, e.g. `ON expression` or `USING (col1, col2)`
 * @property leftRef reference to the left table
 * @property rightRef reference to the right table
 * @property columns columns, relating both tables
 */
internal data class JoinConditionInfo<T: SqlClause>(
  val joinCondition: T,
  val leftRef: SqlReferenceExpression,
  val rightRef: SqlReferenceExpression,
  val columns: List<SqlReferenceExpression>,
) {
  /**
   * @return columns, relating both tables, resolved to appropriate [DasColumn] elements
   */
  fun getResolvedColumns(): Triple<DasTable, DasTable, Set<DasColumn>>? {
    val leftTable = leftRef.resolve() as? DasTable ?: return null
    val rightTable = rightRef.resolve() as? DasTable ?: return null
    return Triple(leftTable, rightTable, columns.mapNotNullTo(mutableSetOf()) { it.resolve() as? DasColumn })
  }
}

/**
 * Holds join relation without any concrete join pairs, like natural join
 * @property leftRef reference to the left table
 * @property rightRef reference to the right table
 * @property columns columns, relating both tables
 */
internal data class ImplicitJoinInfo(
  val leftRef: SqlReferenceExpression,
  val rightRef: SqlReferenceExpression,
  val columns: Set<DasColumn>,
) {
  /**
   * @return columns, relating both tables, resolved to appropriate [DasColumn] elements
   */
  fun getResolvedColumns(): Triple<DasTable, DasTable, Set<DasColumn>>? {
    val leftTable = leftRef.resolve() as? DasTable ?: return null
    val rightTable = rightRef.resolve() as? DasTable ?: return null
    return Triple(leftTable, rightTable, columns)
  }
}

/**
 * Collects tables and their related columns from the `ON` or `USING` clause of the enclosing join
 * @param element element inside the join expression
 * @return both tables with their related columns, or null if no non-empty relation is found
 */
internal fun getRelationInfo(element: PsiElement): Couple<Pair<DasTable, List<DasColumn>>>? {
  val dbms = SqlImplUtil.getSqlDialectSafe(element).dbms
  val join = PsiTreeUtil.getParentOfType(element, SqlJoinExpression::class.java) ?: return null
  val condition = PsiTreeUtil.getChildOfAnyType<SqlClause>(join, SqlJoinConditionClause::class.java, SqlUsingClause::class.java)
  val columnEqualities = when (condition) {
    is SqlJoinConditionClause -> getColumnEqualities(condition.expression, dbms)
    is SqlUsingClause -> condition.referenceList?.referenceList?.let { refs ->
      // qualifier -> (table, columns resolved for each USING reference)
      val cols = HashMap<PsiElement, Pair<DasTable, MutableList<DasColumn>>>()
      refs.forEachIndexed { idx, ref ->
        val resolve = ref.multiResolve(false)
        // Qualifiers are collected only from the first USING reference; a qualifier missing there
        // is never added later, because `cols[q]` is null for it.
        if (cols.isEmpty()) {
          resolve.forEach { r ->
            val q = (r as? SqlResolveResult)?.qual() ?: return@forEach
            val t = ((r as? SqlResolveResult)?.element as? DasColumn)?.table ?: return@forEach
            cols[q] = Pair(t, ArrayList())
          }
        }
        resolve.forEach { r ->
          val q = (r as? SqlResolveResult)?.qual() ?: return@forEach
          val c = r.element as? DasColumn ?: return@forEach
          cols[q]?.second?.add(c)
        }
        // drop qualifiers that have no column for the current reference
        cols.values.removeIf { it.second.size <= idx }
        // Fewer than two qualifiers leaves no pair of tables to relate, so the whole result is
        // null rather than partial.
        if (cols.size < 2) return null
      }
      // With more than two surviving qualifiers only the first two from the map's iteration order
      // are returned; HashMap gives no ordering guarantee.
      cols.values.takeIf { it.size >= 2 }?.iterator()?.run { Couple.of<Pair<DasTable, List<DasColumn>>>(next(), next()) }
    }
    else -> null
  }
  // An empty ON or USING column list on either side counts as no relation.
  return columnEqualities?.takeUnless { it.first.second.isEmpty() || it.second.second.isEmpty() }
}

/**
 * Collects info about join condition from `ON` clause
 * @param element element containing SqlJoinConditionClause
 * @return full info about join relation defined in `ON` clause
 */
internal fun getJoinOnInfo(element: PsiElement): JoinConditionInfo<SqlJoinConditionClause>? {
  val dbms = SqlImplUtil.getSqlDialectSafe(element).dbms
  val conditionClause = PsiTreeUtil.getParentOfType(element, SqlJoinConditionClause::class.java) ?: return null
  val condition = conditionClause.expression ?: return null
  val (leftTableRef, rightTableRef) = (conditionClause.parent as? SqlJoinExpression)?.getTableRefs() ?: return null
  val leftTable = leftTableRef.resolve() as? DasTable ?: return null
  val rightTable = rightTableRef.resolve() as? DasTable ?: return null
  // unwrap parentheses around the whole condition
  val columns = (condition.deparenthesize() ?: condition).getColumnReferences(leftTable, rightTable, dbms) ?: return null
  return JoinConditionInfo(conditionClause, leftTableRef, rightTableRef, columns)
}

/**
 * Collects info about join condition from `USING` clause
 * @param element element containing SqlUsingClause
 * @return full info about join relation defined in `USING` clause
 */
internal fun getJoinUsingInfo(element: PsiElement): JoinConditionInfo<SqlUsingClause>? {
  val usingClause = PsiTreeUtil.getParentOfType(element, SqlUsingClause::class.java) ?: return null
  val (leftTableRef, rightTableRef) = (usingClause.parent as? SqlJoinExpression)?.getTableRefs() ?: return null
  val columns = usingClause.referenceList?.referenceList ?: return null
  // An empty USING list is treated as no relation.
  if (columns.isEmpty()) return null
  return JoinConditionInfo(usingClause, leftTableRef, rightTableRef, columns)
}

/**
 * Collects related tables and columns declared in `NATURAL` join relation
 * @param element element with NATURAL keyword specified
 * @return columns from both tables, that are candidates for natural join
 */
internal fun getNaturalJoinInfo(element: PsiElement): ImplicitJoinInfo? {
  // Only the NATURAL keyword token itself is accepted, so its parent must be the join expression.
  if (PsiUtilCore.getElementType(element) != SqlCommonKeywords.SQL_NATURAL) return null
  val joinExpression = element.parent as? SqlJoinExpression ?: return null
  val (leftTableRef, rightTableRef) = joinExpression.getTableRefs() ?: return null
  val leftTable = leftTableRef.resolve() as? DasTable ?: return null
  val rightTable = rightTableRef.resolve() as? DasTable ?: return null
  val dialect = SqlImplUtil.getSqlDialectSafe(joinExpression)
  val columns = leftTable.getCommonColumns(rightTable, dialect)
  return ImplicitJoinInfo(leftTableRef, rightTableRef, columns)
}

private fun SqlJoinExpression.getTableRefs(): Couple<SqlReferenceExpression>? {
  // Each operand must be a plain table reference, optionally aliased; subqueries or nested joins
  // make the result null.
  return Couple.of(lOperand, rOperand).mapNotNull {
    when(it) {
      is SqlReferenceExpression -> it
      is SqlAsExpression -> it.expression as? SqlReferenceExpression
      else -> null
    }
  }
}

private fun SqlBinaryExpression.getColumnReferenceFromEquality(lTable: DasTable, rTable: DasTable, dbms: Dbms): SqlReferenceExpression? {
  if (!isEquality(dbms)) return null
  val lRef = lOperand as? SqlReferenceExpression ?: return null
  val rRef = rOperand as? SqlReferenceExpression ?: return null
  val lColumn = lRef.resolve() as? DasColumn ?: return null
  val rColumn = rRef.resolve() as? DasColumn ?: return null
  // Only same-named columns qualify, since only they can become USING or NATURAL columns.
  if (lColumn.name != rColumn.name) return null
  return when {
    // The reference returned is always the one on the left table's side, whichever operand it
    // appears in.
    lColumn.table == lTable && rColumn.table == rTable -> lRef
    rColumn.table == lTable && lColumn.table == rTable -> rRef
    else -> null
  }
}

private fun SqlExpression.getColumnReferences(lTable: DasTable, rTable: DasTable, dbms: Dbms): List<SqlReferenceExpression>? {
  // A bare TRUE condition relates no columns but is still accepted, giving an empty list instead
  // of null.
  if (this is SqlBooleanLiteralExpression && isTrue()) return emptyList()
  if (this !is SqlBinaryExpression) return null
  val references = SmartList<SqlReferenceExpression>()
  for (expr in expandAndChain(dbms)) {
    // Any non-binary leaf, such as a function call, makes the condition unconvertible.
    if (expr !is SqlBinaryExpression) return null
    val reference = expr.getColumnReferenceFromEquality(lTable, rTable, dbms) ?: return null
    references += reference
  }
  return references
}

/**
 * Extract columns that are related and used in the given condition
 * @param condition condition in ON clause
 * @param dbms database dialect
 * @return both tables with their columns paired by equality,
 * or null if the condition cannot be converted to pairs
 */
internal fun getColumnEqualities(condition: SqlExpression?, dbms: Dbms): Couple<Pair<DasTable, List<DasColumn>>>? {
  if (condition !is SqlBinaryExpression) return null
  val columns = Couple.of<MutableList<DasColumn>>(SmartList(), SmartList())
  var tables: Couple<DasTable>? = null
  var qualifiers: Couple<PsiElement>? = null
  for (expr in condition.expandAndChain(dbms)) {
    // Every AND-chained leaf must be an equality; one OR, comparison or other leaf makes the whole
    // condition unconvertible.
    if (expr !is SqlBinaryExpression || !expr.isEquality(dbms)) return null
    // Both sides must resolve to columns; literals or expressions on either side abort with null.
    val cols = Couple.of(expr.lOperand, expr.rOperand).mapNotNull { it.resolveColumn() } ?: return null
    // The first equality fixes which qualifier is the left side and which table belongs to it;
    // later equalities are oriented to match it.
    if (qualifiers == null) {
      qualifiers = cols.mapNotNull { it.qual() }
      tables = cols.mapNotNull { (it.element as? DasColumn)?.table }
    }
    // If `b.x = a.y` follows `a.x = b.y`, the pair is swapped so column lists stay grouped per
    // qualifier; an equality touching a third qualifier yields null.
    val eq = qualifiers?.reverseIfNeeded(cols)?.mapNotNull { it.element as? DasColumn } ?: return null
    columns.first += eq.first
    columns.second += eq.second
  }
  return tables?.let { t -> Couple.of(t.first to columns.first, t.second to columns.second) }
}

/**
 * The immediate qualifier wins over the general one, so an alias is used rather than the table
 * behind it.
 */
private fun ResolveResult.qual() = (this as? SqlResolveResult)?.run { immediateQualifier ?: qualifier }

private fun SqlExpression.resolveColumn(): SqlResolveResult? {
  val results = (this as? SqlReferenceExpression)?.multiResolve(false) ?: return null
  // Only the first resolve result is used; ambiguous references still resolve to that candidate
  // when it is a column.
  return (results.firstOrNull() as? SqlResolveResult)?.takeIf { it.element is DasColumn }
}

/**
 * Returns cols unchanged when qualifiers already line up, the swapped couple when they match
 * reversed, otherwise null.
 */
private fun Couple<PsiElement>.reverseIfNeeded(cols: Couple<SqlResolveResult>): Couple<SqlResolveResult>? =
  if (all(cols) { t, c -> c.qual() == t }) cols
  else cols.reverse().takeIf { all(it) { t, c -> c.qual() == t } }

/**
 * Flattens nested AND and parentheses into leaves in left-to-right order, e.g. `(a = b AND c = d)
 * AND e = f` gives three equalities; an OR subtree stays a single leaf.
 */
private fun SqlBinaryExpression.expandAndChain(dbms: Dbms): JBIterable<SqlExpression> {
  return JBTreeTraverser.from<SqlExpression> {
    when (it) {
      is SqlBinaryExpression -> if (it.isAnd(dbms)) JBIterable.of(it.lOperand, it.rOperand) else JBIterable.empty()
      is SqlParenthesizedExpression -> JBIterable.of(it.expression)
      else -> JBIterable.empty()
    }
  }.withRoot(this).traverse(TreeTraversal.LEAVES_DFS)
}

/**
 * Determines if the join relation can be rewritten by `NATURAL JOIN` expression
 * @param columnRefs columns that are related and used in the join relation
 * @param leftTableRef left table reference
 * @param rightTableRef right table reference
 * @param dialect current SQL dialect
 * @return true if join relation can be rewritten by `NATURAL JOIN`
 */
internal fun canBeNaturalJoin(
  columnRefs: List<SqlReferenceExpression>,
  leftTableRef: SqlReferenceExpression,
  rightTableRef: SqlReferenceExpression,
  dialect: SqlLanguageDialectEx,
): Boolean {
  val leftTable = leftTableRef.resolve() as? DasTable ?: return false
  val rightTable = rightTableRef.resolve() as? DasTable ?: return false
  val commonColumns = leftTable.getCommonColumns(rightTable, dialect)
  // Columns that no longer resolve are dropped silently, so stale references could still compare
  // equal.
  val resolvedColumns = columnRefs.mapNotNullTo(HashSet()) { it.resolve() as? DasColumn }
  // Set equality means the condition must use exactly the common columns, no more and no fewer.
  return commonColumns == resolvedColumns
}

/**
 * Common columns are columns from two tables that represent join relation in `NATURAL JOIN` expression.
 * Casing of column names is also considered.
 * @implNote method works in O(n+m) using Map as index and Set to store common
 * @return columns from both tables that are used in `NATURAL JOIN`
 */
private fun DasTable.getCommonColumns(dasTable: DasTable, dialect: SqlLanguageDialectEx): Set<DasColumn> {
  val casing = dialect.getCasing(ObjectKind.COLUMN, null)
  val firstTableColumns = getColumns(casing)
  val secondTableColumns = dasTable.getColumns(casing)
  // Columns come from this table; with duplicate normalized names, the last column of that name
  // wins in associateBy.
  return firstTableColumns.keys.intersect(secondTableColumns.keys).mapNotNullTo(linkedSetOf()) { firstTableColumns[it] }
}

/**
 * Collects columns of a table with index based on column name
 * @receiver table
 * @param casing table columns casing
 * @return map of (column name -> column) records
 */
private fun DasTable.getColumns(casing: Casing): Map<String, DasColumn> {
  return DasUtil.getColumns(this).associateBy {
    // Unquoted names are normalized by the dialect's casing and quoted names keep their case, so
    // `ID` and `id` may or may not match depending on the dialect.
    casing.choose(!DbSqlUtil.isQuoted(it)).apply(it.name)
  }
}

/**
 * Converts join condition to NATURAL JOIN expression by adding NATURAL keyword
 * and deleting ON/USING clause accordingly
 */
internal fun convertToNaturalJoin(project: Project, conditionClause: SqlClause) {
  val joinExpression = conditionClause.parent as? SqlJoinExpression ?: return
  val joinOpSign = joinExpression.opSignElement
  val dialect = SqlImplUtil.getSqlDialectSafe(conditionClause)
  val naturalText = getKeywordCaseAware("natural", project, dialect)
  val naturalKeyword = SqlPsiElementFactory.createKeyword(
    dialect, SqlCommonKeywords.SQL_NATURAL, naturalText
  )
  // The formatter is disabled so deleting the clause and inserting NATURAL does not reformat the
  // rest of the statement.
  CodeStyleManager.getInstance(project).performActionWithFormatterDisabled(Runnable {
    // The condition clause is removed first; NATURAL is then placed just before the join operator
    // keyword.
    conditionClause.delete()
    joinExpression.addBefore(naturalKeyword, joinOpSign)
  })
}

/**
 * Widens a value to its nullable type, e.g. to allow `?:` chains on a non-null expression.
 */
internal fun <T> T.asNullable(): T? = this

internal operator fun <T> Couple<T>.component1(): T = first

internal operator fun <T> Couple<T>.component2(): T = second

/**
 * Returns null if either mapped element is null, so callers get both values or none.
 */
private inline fun <T: Any, U: Any> Couple<T>.mapNotNull(fn: (T) -> U?): Couple<U>? {
  val f = fn(first) ?: return null
  val s = fn(second) ?: return null
  return Couple(f, s)
}

private fun <T, U> Couple<T>.map(fn: (T) -> U): Couple<U> {
  return Couple.of(fn(first), fn(second))
}

private fun <T1, T2, U>  Couple<T1>.map(o: Couple<T2>, fn: (T1, T2) -> U): Couple<U> {
  return Couple.of(fn(first, o.first), fn(second, o.second))
}

private fun <T1, T2> Couple<T1>.all(o: Couple<T2>, fn: (T1, T2) -> Boolean): Boolean {
  return fn(first, o.first) && fn(second, o.second)
}

private fun <T> Couple<T>.reverse() = Couple(second, first)
