/*
 * Adapts the shared model helper to MySQL-family dialects. Scheduled events get the event label,
 * and example properties receive dialect tweaks after the base helper has filled them.
 */
package com.intellij.database.dialects.mysqlbase.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModElement

open class MysqlBaseModelHelper : ModelHelper() {

  override fun getName(kind: ObjectKind): String {
    return when (kind) {
      ObjectKind.SCHEDULED_EVENT -> DatabaseBundle.message("ObjectKind.event")
      else -> super.getName(kind)
    }
  }

  override fun fillPropertiesWithExamples(e: BasicModElement, variant: ObjectKindVariant, vars: MutableMap<String, String>) {
    super.fillPropertiesWithExamples(e, variant, vars)
    // Procedure arguments get an IN prefix, so "x int" becomes "IN x int".
    if (e is MysqlBaseRoutine && e.routineKind == DasRoutine.Kind.PROCEDURE) vars.put("args", "IN ${vars["args"]}")
    // The interval is set on the element itself and matched by the schedule variable, so the two
    // stay consistent.
    if (e is MysqlBaseEvent) {
      e.interval = "1 hour"
      vars["schedule"] = "every 1 hour"
    }
  }
}
