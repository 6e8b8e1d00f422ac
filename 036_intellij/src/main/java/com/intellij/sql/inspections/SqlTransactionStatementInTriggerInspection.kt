package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.sql.dialects.SqlLanguageDialectEx

/** Reports COMMIT and ROLLBACK in a trigger's body; its visitor is the closure's. */
class SqlTransactionStatementInTriggerInspection : SqlInspectionBase() {
  override fun createAnnotationVisitor(dialect: SqlLanguageDialectEx, manager: InspectionManager, result: MutableList<ProblemDescriptor>, onTheFly: Boolean): SqlAnnotationVisitor =
    SqlTransactionStatementInTriggerVisitor(dialect.dbms, dialect, onTheFly, manager, result, manager, dialect, result)
}
