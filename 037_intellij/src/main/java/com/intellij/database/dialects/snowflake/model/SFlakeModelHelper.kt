/*
 * Adapts the generic model helper for Snowflake. Scheduled events are named as tasks and streams
 * get the table icon. Object editing goes through the Snowflake editor factory. Example properties
 * gain a schedule for tasks and a varchar return type for procedures.
 */
package com.intellij.database.dialects.snowflake.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.schemaEditor.DbObjectEditorFactory
import com.intellij.sql.dialects.snowflake.SFlakeElementTypes
import icons.DatabaseIcons
import javax.swing.Icon

object SFlakeModelHelper : ModelHelper() {
  override fun getName(kind: ObjectKind): String {
    if (kind == ObjectKind.SCHEDULED_EVENT) {
      return DatabaseBundle.message("ObjectKind.task")
    }

    return super.getName(kind)
  }

  /**
   * The base class fills its examples first, so the entries written here are added on top of them
   * or replace them.
   */
  override fun fillPropertiesWithExamples(e: BasicModElement, variant: ObjectKindVariant, vars: MutableMap<String, String>) {
    super.fillPropertiesWithExamples(e, variant, vars)

    if (e is SFlakeTask) {
      e.setSchedule("1 minute")
      // The schedule was set on the line above, and getSqlString renders it as SQL string text for
      // the "schedule = ..." example.
      vars["schedule"] = "schedule = " + getSqlString(e.getSchedule()!!)
    }
    // Only procedures get this, not functions; the return argument is created if it is missing,
    // then typed varchar to match the "return" example.
    if (e is BasicModRoutine && e.getRoutineKind() == DasRoutine.Kind.PROCEDURE) {
      e.createOrGetReturnArgument().setDataType(DataTypeFactory.of("varchar"))
      vars["return"] = "varchar"
    }
  }

  override fun getObjectEditorFactory(): DbObjectEditorFactory {
    return SFlakeObjectEditorFactory
  }

  override fun getIcon(kind: ObjectKind): Icon? {
    if (kind == SFlakeElementTypes.Kinds.STREAM) return DatabaseIcons.Table
    return super.getIcon(kind)
  }
}
