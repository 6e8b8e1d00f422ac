/*
 * Flags NULL literals that end up in NOT NULL columns. Each NULL literal is first lifted through
 * single-item parentheses and AS aliases. SqlImplUtil then maps the lifted expression to the range
 * of column positions it feeds, and SqlHighlightUsagesFactory enumerates the column elements in
 * that range. Each element, resolved first when it is a reference, that is a DasColumn marked
 * not-null produces a problem on the literal itself, except auto-valued columns under MySQL.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.database.Dbms
import com.intellij.database.model.DasColumn
import com.intellij.psi.PsiElement
import com.intellij.sql.SqlBundle
import com.intellij.sql.SqlHighlightUsagesFactory
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSpecialLiteralExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import java.util.function.BiConsumer

/**
 * Insertion of NULL into NOT NULL columns
 */
class SqlInsertNullIntoNotNullVisitor(
  private val dialect: SqlLanguageDialectEx,
  private val onTheFly: Boolean,
  private val manager: InspectionManager,
  private val result: MutableList<ProblemDescriptor>,
  superManager: InspectionManager, superDialect: SqlLanguageDialect, superCollection: Collection<ProblemDescriptor>
) : SqlInspectionBase.SqlAnnotationVisitor(superManager, superDialect, superCollection) {

  override fun visitSqlSpecialLiteralExpression(o: SqlSpecialLiteralExpression) {
    if (o.isNull) {
      val expr: SqlExpression = ascend(o)

      val immediateColumnSourceIndices = SqlImplUtil.getImmediateColumnSourceIndices(expr, null, true)
      // A null range means the expression feeds no identifiable column, so nothing is reported.
      if (immediateColumnSourceIndices == null) return

      // The range is passed as its first index and last + 1, e.g. indices 2..3 become 2 and 4.
      SqlHighlightUsagesFactory.processColumnElements(expr, immediateColumnSourceIndices.first, immediateColumnSourceIndices.last + 1, object : BiConsumer<PsiElement, String?> {
        override fun accept(e: PsiElement, s: String?) {
          val element = if (e is SqlReferenceExpression) e.resolve() else e
          if (element is DasColumn && element.isNotNull) {
            val dbms: Dbms = dialect.dbms
            // Under MySQL a NOT NULL auto-valued column accepts NULL without a report; other
            // dialects report it.
            if (dbms.isMysql && SqlImplUtil.isAutoVal(element)) {
                return
            }
            // The highlight falls on the original NULL literal, not the lifted expression, and the
            // message names the column.
            reportProblem(o, element.name)
          }
        }
      })
    }
  }

  // support null expressions inside of brackets
  private fun ascend(expr: SqlExpression): SqlExpression {
    var expr: SqlExpression = expr
    while (true) {
      val parent: PsiElement? = expr.getParent()

      if (parent is SqlParenthesizedExpression) {
        // Only a parenthesized group holding one expression is climbed; e.g. in ((NULL)) AS x the
        // walk climbs both parentheses and the alias, while a group with more items stops it.
        if (parent.expressionList.size == 1) {
          expr = parent
          continue
        }
      }

      if (parent is SqlAsExpression) {
        expr = parent
        continue
      }

      break
    }
    return expr
  }

  private fun reportProblem(o: SqlSpecialLiteralExpression, columnName: String) {
    addDescriptor(myManager.createProblemDescriptor(
      o, o,
      SqlBundle.message("inspection.message.column.not.null", columnName),
      ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly))
  }
}
