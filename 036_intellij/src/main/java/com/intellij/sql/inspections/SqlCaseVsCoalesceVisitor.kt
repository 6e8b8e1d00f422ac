/*
 * Flags SQL CASE expressions that could be written as a call to the function named by
 * coalesceName, and such calls that could be written as CASE. Each match gets a quick fix that
 * converts it in the matching direction. Each visit method asks SqlCaseVsCoalesceInspection
 * whether the node matches, picks a short anchor to highlight, and passes the result to report,
 * which sets severity from inspection.preferCase. Both visit methods then call super, so nested
 * expressions are still visited.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.util.InspectionMessage
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlFunctionCallExpression

class SqlCaseVsCoalesceVisitor(
    private val inspection: SqlCaseVsCoalesceInspection,
    private val coalesceName: String,
    private val onTheFly: Boolean,
    private val manager: InspectionManager,
    private val dialect: SqlLanguageDialectEx,
    private val problems: List<*>,
    superManager: InspectionManager,
    superDialect: SqlLanguageDialect,
    superCollection: Collection<*>
) : SqlInspectionBase.SqlAnnotationVisitor(superManager, superDialect, superCollection) {

    override fun visitSqlCaseExpression(expression: SqlCaseExpression) {
        // A non-null result from the inspection's getExpressions extension means this CASE has a
        // shape that ConvertToCoalesceFix can turn into the call.
        if (with(SqlCaseVsCoalesceInspection) { expression.getExpressions() } != null) {
            // Because strict is false, the search starts at the first child itself, so a leading
            // CASE keyword is found and highlighted instead of the whole expression.
            val keyword = PsiTreeUtil.findSiblingForward(expression.getFirstChild(), SqlCommonKeywords.SQL_CASE, false, null)
            val anchor = if (keyword != null) keyword else expression
            // The form the user does not prefer gets a weak warning, and the preferred form is
            // shown only as an information hint.
            report(anchor,
                   SqlBundle.message("inspection.message.case.can.be.replaced.with.call", coalesceName),
                   !inspection.preferCase,
                   SqlCaseVsCoalesceInspection.ConvertToCoalesceFix(coalesceName, expression))
        }

        super.visitSqlCaseExpression(expression)
    }

    override fun visitSqlFunctionCallExpression(expression: SqlFunctionCallExpression) {
        // A non-null result means the inspection found this call convertible back to a CASE
        // expression.
        if (with(SqlCaseVsCoalesceInspection) { expression.getExpressions(coalesceName) } != null) {
            val functionName = expression.nameElement
            val anchor = if (functionName != null) functionName else expression
            report(anchor,
                   SqlBundle.message("inspection.message.call.can.be.replaced.with.case.expression", anchor.name),
                   inspection.preferCase,
                   SqlCaseVsCoalesceInspection.ConvertToCaseFix(coalesceName, expression))
        }

        super.visitSqlFunctionCallExpression(expression)
    }

    private fun report(elementToHighlight: PsiElement?, message: @InspectionMessage String, isWarning: Boolean, fix: LocalQuickFix) {
        // Information hints are dropped in batch runs, so only the non-preferred form is reported
        // outside the editor.
        if (!isWarning && !onTheFly) return

        val place = elementToHighlight ?: return
        addDescriptor(myManager.createProblemDescriptor(place, message, true,
                                                        (if (isWarning) ProblemHighlightType.WEAK_WARNING else ProblemHighlightType.INFORMATION),
                                                        onTheFly, fix))
    }
}
