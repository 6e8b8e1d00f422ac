/*
 * Writes SELECT statements into a DdlBuilder for any DBMS without a generator of its own. generate
 * picks select or selectUsingKeys by the task's type; select calls produce for its where clause,
 * and produce calls comparison for value clauses. wrap puts a finished query inside a SELECT of
 * its own. Each clause is started through clause, which puts a newline or a space before the
 * keyword according to the task's insertNewLines.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.data.types.ComparePredicateOperation
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.CustomPlaceholder
import com.intellij.database.data.types.DasColumnRef
import com.intellij.database.data.types.JdbcPlaceholder
import com.intellij.database.data.types.NotEqualsPredicateOperation
import com.intellij.database.data.types.NullPredicateValue
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.StringPredicateValue
import com.intellij.database.datagrid.RowSortOrder
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasTable
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.project.Project

/**
 * The DML generator of every DBMS without its own: `SELECT columns FROM table alias WHERE ... ORDER BY ... LIMIT n
 * OFFSET m`, and a count as `SELECT COUNT(*) FROM table` or around a query.
 */
open class GenericDmlGenerator : DmlGenerator {
  /**
   * An empty filter shows as empty text.
   */
  override val emptyWhereClause: String get() = ""

  override fun generate(builder: DdlBuilder, task: DmlTask): DdlBuilder {
    // A DmlTask of any other type writes nothing, and the builder comes back as it was.
    when (task) {
      is SelectTask -> select(builder, task)
      is SelectUsingKeysTask -> selectUsingKeys(builder, task)
    }
    return builder
  }

  override fun wrap(builder: DdlBuilder, query: String, project: Project?, task: SelectTask): DmlGenerator.Companion.Result? {
    // Strips the outer whitespace and one trailing semicolon so the query can sit inside
    // parentheses: "  select 1 ;\n" becomes "select 1".
    val inner = query.trim().removeSuffix(";").trimEnd()
    // The first word ends at whitespace or "(", so "with(" gives WITH, while "(select 1)" gives an
    // empty word and is refused.
    val first = inner.takeWhile { !it.isWhitespace() && it != '(' }.uppercase()
    if (first !in QUERY_STARTS) return null
    if (task.count) builder.keyword("SELECT").space().plain("COUNT(*)") else builder.keyword("SELECT").space().symbol("*")
    builder.space().keyword("FROM").space().symbol("(")
    // The builder's length just before the query text goes in, which marks where the query starts
    // in the statement.
    val offset = builder.length()
    // Without an alias on the task, the derived table is called t.
    builder.plain(inner).symbol(")").space().alias(task.alias ?: "t")
    return DmlGenerator.Companion.WrapQueryResult(builder.statement, offset)
  }

  override fun produce(whereClause: WhereClause, builder: DdlBuilder, task: SelectTask) {
    when (whereClause) {
      is PlainWhereClause -> builder.plain(whereClause.text.trim())
      is ValuesWhereClause -> whereClause.values.forEachIndexed { i, (column, value, ops) ->
        if (i > 0) builder.space().keyword(whereClause.op).space()
        // The first compare operation among the value's operations is used, and = when there is
        // none.
        val op = ops.filterIsInstance<ComparePredicateOperation>().firstOrNull() ?: ComparePredicateOperation("=")
        comparison(builder, whereClause.alias ?: task.alias, column, value, op)
      }
      is PredicatesWhereClause -> whereClause.predicates.forEachIndexed { i, predicate ->
        if (i > 0) builder.space().keyword(whereClause.op).space()
        predicate.produce(builder)
      }
    }
  }

  protected open fun select(builder: DdlBuilder, task: SelectTask) {
    val table = task.table
    builder.keyword("SELECT").space()
    if (task.count) {
      builder.plain("COUNT(*)")
    }
    else {
      // Explicit columns win; keysOnly falls back to the primary key's columns; a table without a
      // primary key, or an empty list, gives *.
      val columns = task.columns ?: if (task.keysOnly) keyColumns(table)?.map { DasColumnRef(it) } else null
      if (columns.isNullOrEmpty()) {
        builder.symbol("*")
      }
      else {
        columns.forEachIndexed { i, c -> if (i > 0) builder.symbol(",").space(); columnName(builder, task.alias, c) }
      }
    }
    if (table != null) {
      // With no table there is no FROM, so only the select list is written.
      clause(builder, task, "FROM").qualifiedRef(table)
      task.alias?.let { builder.space().alias(it) }
    }
    task.whereClause?.let { where ->
      if (where is PlainWhereClause && where.text.isBlank()) return@let
      // A blank plain clause has already returned above, so no bare WHERE is written.
      clause(builder, task, "WHERE")
      produce(where, builder, task)
    }
    (task.orderBy as? ColumnsOrderBy)?.columns?.takeIf { it.isNotEmpty() }?.let { order ->
      clause(builder, task, "ORDER").keyword("BY").space()
      // Only a ColumnsOrderBy with at least one column reaches here; other order kinds write no
      // ORDER BY.
      order.forEachIndexed { i, (name, type) ->
        if (i > 0) builder.symbol(",").space()
        task.alias?.let { builder.alias(it).symbol(".") }
        builder.identifier(name)
        if (type == RowSortOrder.Type.DESC) builder.space().keyword("DESC")
      }
    }
    // The builder's default limit of -1 writes no LIMIT, while 0 writes LIMIT 0; with limit 50 and
    // offset 100 the tail is " LIMIT 50 OFFSET 100".
    if (task.limit >= 0) clause(builder, task, "LIMIT").number(task.limit)
    if (task.offset > 0) clause(builder, task, "OFFSET").number(task.offset)
  }

  /** The rows again by their key columns' values, each row's keys joined by AND and the rows by OR. */
  protected open fun selectUsingKeys(builder: DdlBuilder, task: SelectUsingKeysTask) {
    builder.keyword("SELECT").space().symbol("*")
    newLineOrSpace(builder, task.insertNewLines).keyword("FROM").space().qualifiedRef(task.table)
    // Each return below leaves SELECT * FROM table with no WHERE: no grid model, no primary key, a
    // key column missing from the grid (the return inside map leaves the whole method), or no
    // rows.
    val model = task.model ?: return
    val keys = keyColumns(task.table) ?: return
    val columns = keys.map { key -> model.columns.firstOrNull { it.name == key.name } ?: return }
    if (model.rows.isEmpty()) return
    newLineOrSpace(builder, task.insertNewLines).keyword("WHERE").space()
    // Keys id and code with rows (1, a) and (2, null) give WHERE (id = 1 AND code = 'a') OR (id =
    // 2 AND code IS NULL).
    model.rows.forEachIndexed { r, row ->
      if (r > 0) builder.space().keyword("OR").space()
      builder.symbol("(")
      columns.forEachIndexed { i, column ->
        if (i > 0) builder.space().keyword("AND").space()
        val value = column.getValue(row)
        builder.identifier(column.name).space()
        // A null is tested with IS NULL, because = NULL never matches; numbers are written bare,
        // and other values are quoted with their quotes doubled.
        if (value == null) builder.keywords("IS", "NULL")
        else builder.symbol("=").space().literal(if (value is Number) value.toString() else "'" + value.toString().replace("'", "''") + "'")
      }
      builder.symbol(")")
    }
  }

  /**
   * The key's columns come in the table's column order, not the key's; null when there is no
   * primary key or no column matches.
   */
  private fun keyColumns(table: DasTable?): List<DasColumn>? {
    val key = DasUtil.getPrimaryKey(table) ?: return null
    val names = key.columnsRef.names().toList()
    return DasUtil.getColumns(table).filter { it.name in names }.toList().takeIf { it.isNotEmpty() }
  }

  private fun columnName(builder: DdlBuilder, alias: String?, column: ColumnRef) {
    alias?.let { builder.alias(it).symbol(".") }
    builder.identifier(column.name)
  }

  private fun comparison(builder: DdlBuilder, alias: String?, column: ColumnRef, value: PredicateValue, op: ComparePredicateOperation) {
    columnName(builder, alias, column)
    builder.space()
    when (value) {
      // Only a not-equals operation turns a null into IS NOT NULL; every other operation gives IS
      // NULL.
      NullPredicateValue -> if (op is NotEqualsPredicateOperation) builder.keywords("IS", "NOT", "NULL") else builder.keywords("IS", "NULL")
      JdbcPlaceholder -> builder.symbol(op.operator).space().placeholder()
      is CustomPlaceholder -> builder.symbol(op.operator).space().plain(value.placeholder)
      is StringPredicateValue -> builder.symbol(op.operator).space().literal(value.str)
    }
  }

  private fun clause(builder: DdlBuilder, task: DmlTask, keyword: String): DdlBuilder =
    newLineOrSpace(builder, task.insertNewLines).keyword(keyword).space()

  private fun newLineOrSpace(builder: DdlBuilder, newLine: Boolean): DdlBuilder = if (newLine) builder.newLine() else builder.space()

  companion object {
    // The first words that wrap accepts as a query that can stand inside another.
    private val QUERY_STARTS = setOf("SELECT", "WITH", "VALUES", "TABLE")
  }
}
