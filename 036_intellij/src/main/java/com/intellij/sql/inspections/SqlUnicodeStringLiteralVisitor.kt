/*
 * Flags string literals that contain characters outside US-ASCII and lack a leading N. Each one is
 * reported as a warning with MakeNationalFix from SqlUnicodeStringLiteralInspection.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlStringLiteralExpression
import java.nio.charset.Charset

class SqlUnicodeStringLiteralVisitor : SqlInspectionBase.SqlAnnotationVisitor {

  private val onTheFly: Boolean
  private val manager: InspectionManager
  private val dialect: SqlLanguageDialectEx
  private val result: List<ProblemDescriptor>

  constructor(onTheFly: Boolean,
              manager: InspectionManager,
              dialect: SqlLanguageDialectEx,
              result: List<ProblemDescriptor>,
              superManager: InspectionManager,
              superDialect: SqlLanguageDialect,
              superResult: Collection<ProblemDescriptor>) : super(superManager, superDialect, superResult) {
    this.onTheFly = onTheFly
    this.manager = manager
    this.dialect = dialect
    this.result = result
  }

  override fun visitSqlStringLiteralExpression(o: SqlStringLiteralExpression) {
    val text: String = o.text
    // The full literal text is checked, so a literal already written with an n or N prefix passes.
    if (text.startsWith('n', ignoreCase = true)) return
    // For example, 'abc' is pure ASCII and passes, while 'café' contains é, cannot be encoded and
    // is reported.
    if (isPureAscii(o.text)) return

    // The problem is placed on the literal's navigation element.
    addDescriptor(myManager.createProblemDescriptor(o.navigationElement,
                                                    SqlBundle.message("inspection.message.unicode.strings.should.have.n.prefix"),
                                                    SqlUnicodeStringLiteralInspection.MakeNationalFix,
                                                    ProblemHighlightType.WARNING,
                                                    onTheFly))
  }

  /**
   * A fresh encoder is made per call. canEncode is true only if every character maps to US-ASCII,
   * so an empty text counts as ASCII.
   */
  private fun isPureAscii(testText: String): Boolean {
    return Charset.forName("US-ASCII").newEncoder().canEncode(testText)
  }
}
