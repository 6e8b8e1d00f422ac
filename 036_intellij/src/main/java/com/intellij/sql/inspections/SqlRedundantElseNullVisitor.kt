/*
 * Reports an ELSE NULL branch of a CASE expression as redundant and offers a fix that deletes the
 * branch. Descriptors are built with the base visitor's manager and added through addDescriptor.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlElseClause
import com.intellij.sql.psi.SqlSpecialLiteralExpression

class SqlRedundantElseNullVisitor(val onTheFly: Boolean, val manager: InspectionManager, val dialect: SqlLanguageDialectEx, val result:MutableList<ProblemDescriptor>, manager1: InspectionManager, dialect1: SqlLanguageDialect, result1: MutableCollection<ProblemDescriptor>) : SqlInspectionBase.SqlAnnotationVisitor(manager1, dialect1, result1) {
  override fun visitSqlCaseExpression(o: SqlCaseExpression) {
    for (branch in o.branches) {
      // WHEN branches are skipped; only ELSE clauses are checked.
      if (branch !is SqlElseClause) continue

      // The else value is the first element after the branch's first child, with whitespace and
      // comments skipped.
      val elseExpression = PsiTreeUtil.skipWhitespacesAndCommentsForward(branch.firstChild)
      // Only a literal NULL matches; an ELSE with any other expression is left alone.
      if (elseExpression is SqlSpecialLiteralExpression && elseExpression.isNull)
        addDescriptor(myManager.createProblemDescriptor(branch, SqlBundle.message("inspection.message.redundant.else.null"), DropPsiFix, ProblemHighlightType.LIKE_UNUSED_SYMBOL, this@SqlRedundantElseNullVisitor.onTheFly))
    }
  }
}
