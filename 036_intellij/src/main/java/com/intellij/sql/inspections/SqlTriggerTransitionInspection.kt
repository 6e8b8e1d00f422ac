package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.sql.dialects.SqlLanguageDialectEx

/** Reports a trigger's OLD or NEW rows where the trigger's one event leaves them empty; its visitor is the closure's. */
class SqlTriggerTransitionInspection : SqlInspectionBase() {
  override fun createAnnotationVisitor(dialect: SqlLanguageDialectEx, manager: InspectionManager, result: MutableList<ProblemDescriptor>, onTheFly: Boolean): SqlAnnotationVisitor =
    SqlTriggerTransitionVisitor(manager, dialect, result, manager, dialect, result)
}
