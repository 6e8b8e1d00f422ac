package com.intellij.database.dialects.postgresgreenplumbase.model

object PgGPlumBaseUtil {
  /** The name of the routine the trigger calls, found by its object id in the trigger's database. */
  @JvmStatic
  fun getCallRoutineName(trigger: PgGPlumBaseTrigger): String? = trigger.database?.findIdentifiedElement(trigger.callRoutineId)?.name
}
