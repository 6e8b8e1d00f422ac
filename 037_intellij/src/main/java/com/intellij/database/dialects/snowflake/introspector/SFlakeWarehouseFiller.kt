/*
 * Copies one row of Snowflake warehouse information into the model, creating the warehouse by name
 * or updating the existing one.
 */
package com.intellij.database.dialects.snowflake.introspector

import com.intellij.database.dialects.snowflake.model.SFlakeRoot
import com.intellij.database.dialects.snowflake.model.SFlakeWarehouse
import com.intellij.database.layoutedQueries.DBTransaction

internal class SFlakeWarehouseFiller(private val transaction: DBTransaction, private val root: SFlakeRoot) :
  (SFlakeIntroQueries.WhInfo) -> Unit {
  override fun invoke(wh: SFlakeIntroQueries.WhInfo) {
    val warehouse = root.warehouses.createOrGet(wh.name) as SFlakeWarehouse
    warehouse.size = wh.size
    warehouse.resourceMonitor = wh.resource_monitor
    // A missing auto-suspend value is stored as 0, not null.
    warehouse.setAutoSuspend(wh.auto_suspend ?: 0)
    // Auto-resume is true only when the row holds exactly "true".
    warehouse.setAutoResume("true" == wh.auto_resume)
    warehouse.setComment(wh.comment)
  }
}
