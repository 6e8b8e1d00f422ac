/*
 * Builds short text descriptions for ClickHouse tables, materialized views and table columns, and
 * falls back to the generic description for every other element. Each describer adds properties to
 * context.described and then appends ClickHouse markers or engine text to a base description.
 */
package com.intellij.database.dialects.clickhouse.model

import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.properties.ColumnKind

class CHouseDescriptionService : DescriptionService() {
  override fun content(e: BasicElement, context: DescriptionService.Context): String {
    return when (e) {
      is CHouseTable -> describeCHouseTable(e, context)
      is CHouseMatView -> describeCHouseMatView(e, context)
      is CHouseTableColumn -> describeCHouseTableColumn(e, context)
      else -> super.content(e, context)
    }
  }

  private fun describeCHouseTable(table: CHouseTable, context: DescriptionService.Context): String {
    // Both engine properties are recorded as described, because the engine text is appended below.
    context.described.add(CHouseTable.ENGINE)
    context.described.add(CHouseTable.ENGINE_PARAMS)
    var res = describeTable(table, context)
    if (table.isTemporary) {
      // " T" marks a temporary table.
      res += " T"
    }
    if (table.engine != null) {
      // Parameters starting with "(" attach directly, as in " engine MergeTree(a, b)"; any other
      // text gets a space, as in " engine MergeTree ORDER BY id".
      res += " engine ${table.engine}" + table.engineParams?.let { if (it.startsWith('(')) it else " $it" }.orEmpty()
    }
    return res
  }

  private fun describeCHouseMatView(table: CHouseMatView, context: DescriptionService.Context): String {
    context.described.add(CHouseMatView.ENGINE)
    context.described.add(CHouseMatView.ENGINE_PARAMS)
    var res = describeBasicElement(table)
    if (table.engine != null) {
      res += " engine ${table.engine}" + table.engineParams?.let { if (it.startsWith('(')) it else " $it" }.orEmpty()
    }
    return res
  }

  private fun describeCHouseTableColumn(col: CHouseTableColumn, context: DescriptionService.Context): String {
    context.described.add(CHouseTableColumn.COLUMN_KIND)
    var res = describeTableOrViewColumn(col, context)
    if (col.columnKind == ColumnKind.GENERATED_STORED) {
      // " M" marks a column whose kind is GENERATED_STORED.
      res += " M"
    }
    return res
  }
}
