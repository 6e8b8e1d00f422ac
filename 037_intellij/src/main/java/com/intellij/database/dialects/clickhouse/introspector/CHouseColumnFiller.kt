/*
 * Fills the column part of a ClickHouse schema model from introspection rows, one row per call.
 * The table name and position references are shared across calls, so rows must arrive grouped by
 * table for positions to run 1, 2, 3 within each table. Each row finds its table, view or
 * materialized view by name. A Nullable wrapper is peeled off the type to set the not-null flag.
 * Table columns also get a default expression and a column kind.
 */
package com.intellij.database.dialects.clickhouse.introspector

import com.intellij.database.dialects.clickhouse.model.CHouseLikeTable
import com.intellij.database.dialects.clickhouse.model.CHouseSchema
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.util.text.nullize
import java.util.concurrent.atomic.AtomicReference

internal class CHouseColumnFiller(
  private val retriever: CHouseIntrospector.CHouseSchemaRetriever,
  private val schema: CHouseSchema,
  private val tableName: AtomicReference<String?>,
  private val pos: AtomicReference<Int?>,
) : (CHouseIntroQueries.ColumnInfo) -> Unit {
  override fun invoke(c: CHouseIntroQueries.ColumnInfo) {
    // A repeated table name continues the count; any other name restarts it at 1.
    if (tableName.get() == c.table) {
      pos.set((pos.get() ?: 0) + 1)
    }
    else {
      tableName.set(c.table)
      pos.set(1)
    }
    // Lookup order is tables, then views, then materialized views; an unknown name skips the row,
    // though its position was already counted.
    val columns = ((schema.tables[tableName.get()!!] as? CHouseLikeTable) ?: schema.views[tableName.get()!!]) ?: schema.matViews[tableName.get()!!] ?: return
    val column = columns.columns.createOrGet(c.name)
    val nullable = "Nullable("
    val lowCard = "LowCardinality("
    val colNullable: Boolean
    if (c.type.startsWith(nullable)) {
      colNullable = true
      // For example, "Nullable(String)" becomes "String" by dropping the prefix and the final
      // parenthesis.
      c.type = c.type.substring(nullable.length, c.type.length - 1)
    }
    else if (c.type.startsWith(lowCard) && c.type.startsWith(nullable, lowCard.length)) {
      colNullable = true
      // For example, "LowCardinality(Nullable(String))" keeps the text from index 24 up to the
      // last character, giving "String)", so the result is "LowCardinality(String)".
      c.type = lowCard + c.type.substring(lowCard.length + nullable.length,
                                          c.type.length - 1)
    }
    else {
      colNullable = false
    }
    column.position = (pos.get() ?: 0).toShort()
    column.dataType = DataTypeFactory.of(c.type)
    column.setNotNull(!colNullable)
    if (column is CHouseTableColumn) {
      column.defaultExpression = c.default_expression?.nullize()
      column.columnKind = retriever.getColumnKind(c.default_kind)
    }
  }
}
