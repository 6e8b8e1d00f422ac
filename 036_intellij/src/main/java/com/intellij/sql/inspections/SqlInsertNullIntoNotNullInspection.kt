package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.sql.dialects.SqlLanguageDialectEx

/** Reports NULL inserted into a NOT NULL column; its visitor is the closure's. */
class SqlInsertNullIntoNotNullInspection : SqlInspectionBase() {
  override fun createAnnotationVisitor(dialect: SqlLanguageDialectEx, manager: InspectionManager, result: MutableList<ProblemDescriptor>, onTheFly: Boolean): SqlAnnotationVisitor =
    SqlInsertNullIntoNotNullVisitor(dialect, onTheFly, manager, result, manager, dialect, result)
}
