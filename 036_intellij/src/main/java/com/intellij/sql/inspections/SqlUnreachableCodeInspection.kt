package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.sql.dialects.SqlLanguageDialectEx

/** Reports the code of a routine that no path of its flow reaches; its visitor is the closure's. */
class SqlUnreachableCodeInspection : SqlInspectionBase() {
  override fun createAnnotationVisitor(dialect: SqlLanguageDialectEx, manager: InspectionManager, result: MutableList<ProblemDescriptor>, onTheFly: Boolean): SqlAnnotationVisitor =
    SqlUnreachableCodeVisitor(onTheFly, manager, dialect, result, manager, dialect, result)
}
