/*
 * Creates or reuses a table-like model object for each introspected table row. The engine name
 * picks the collection, and the collection decides the object kind that receives the temporary
 * flag and engine.
 */
package com.intellij.database.dialects.clickhouse.introspector

import com.intellij.database.dialects.clickhouse.model.CHouseLikeTable
import com.intellij.database.dialects.clickhouse.model.CHouseMatView
import com.intellij.database.dialects.clickhouse.model.CHouseSchema
import com.intellij.database.dialects.clickhouse.model.CHouseTable

internal class CHouseTableFiller(private val retriever: CHouseIntrospector.CHouseSchemaRetriever, private val schema: CHouseSchema) : (CHouseIntroQueries.TableInfo) -> Unit {

  override fun invoke(t: CHouseIntroQueries.TableInfo) {
    val coll = when (t.engine) {
      "View" -> schema.views
      "MaterializedView" -> schema.matViews
      else -> schema.tables
    }

    val table: CHouseLikeTable = coll.createOrGet(t.name)
    table.isTemporary = t.is_temporary
    when {
      table is CHouseTable -> table.engine = t.engine
      // A materialized view's engine column holds "MaterializedView", so its storage engine comes
      // from mv_engine instead.
      table is CHouseMatView -> table.engine = t.mv_engine
    }
  }
}
