/*
 * Enables, for Microsoft dialects only, a check that flags non-ASCII string literals lacking an N
 * prefix. It also provides MakeNationalFix, the quick fix the visitor attaches to each such
 * problem.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory

class SqlUnicodeStringLiteralInspection : SqlInspectionBase() {

  override fun createAnnotationVisitor(dialect: SqlLanguageDialectEx, manager: InspectionManager, result: List<ProblemDescriptor>, onTheFly: Boolean): SqlInspectionBase.SqlAnnotationVisitor? {
    val dbms = dialect.getDbms()

    // Returning null means no visitor, so other DBMS get no reports.
    if (!dbms.isMicrosoft()) return null

    return SqlUnicodeStringLiteralVisitor(onTheFly, manager, dialect, result, manager, dialect, result)
  }


  object MakeNationalFix : LocalQuickFix {
    override fun getFamilyName(): String = SqlBundle.message("intention.family.name.add.n.prefix")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // The fix ends quietly if the element is no longer a string literal.
      val startElement = descriptor.getStartElement() as? SqlStringLiteralExpression ?: return
      val dialect = SqlImplUtil.getSqlDialectSafe(startElement)
      // The literal's text is prefixed, so 'é' becomes N'é', and the result is reparsed in the
      // literal's own dialect. A null parse leaves the literal unchanged.
      val newLiteral = SqlPsiElementFactory.createExpressionFromText("N" + startElement.text, dialect, project, null) ?: return
      startElement.replace(newLiteral)
    }
  }
}
