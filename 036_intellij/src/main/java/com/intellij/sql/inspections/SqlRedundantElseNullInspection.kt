package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.sql.dialects.SqlLanguageDialectEx

/** Reports an ELSE NULL branch of a CASE (a CASE with no ELSE gives NULL already); its visitor is the closure's. */
class SqlRedundantElseNullInspection : SqlInspectionBase() {
  override fun createAnnotationVisitor(dialect: SqlLanguageDialectEx, manager: InspectionManager, result: MutableList<ProblemDescriptor>, onTheFly: Boolean): SqlAnnotationVisitor =
    SqlRedundantElseNullVisitor(onTheFly, manager, dialect, result, manager, dialect, result)
}
