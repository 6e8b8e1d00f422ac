/*
 * Suggests turning SQL CASE expressions into IF-like function calls, and those calls back into
 * CASE, for each function kind the dialect supplies in caps with its spelled name.
 * SqlCaseVsIfInspection.getBranchingInfo decides whether a CASE or a call is convertible. For a
 * CASE, each kind is then filtered by branch shape and reported with its own ConvertToIfFix.
 * report sets severity from inspection.preferCase and drops information hints outside on-the-fly
 * runs.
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

class SqlCaseVsIfVisitor(
    private val inspection: SqlCaseVsIfInspection,
    private val caps: Map<SqlCaseVsIfInspection.FunctionKind, String>,
    private val onTheFly: Boolean,
    private val manager: InspectionManager,
    private val dialect: SqlLanguageDialectEx,
    private val problems: List<*>,
    superManager: InspectionManager,
    superDialect: SqlLanguageDialect,
    superCollection: Collection<*>
) : SqlInspectionBase.SqlAnnotationVisitor(superManager, superDialect, superCollection) {

    override fun visitSqlCaseExpression(expression: SqlCaseExpression) {
        // Null means the CASE cannot be expressed with any function in caps; otherwise info
        // describes its conditional branches and its optional subject.
        val info = SqlCaseVsIfInspection.getBranchingInfo(expression, caps)
        if (info != null) {
            val keyword = PsiTreeUtil.findSiblingForward(expression.getFirstChild(), SqlCommonKeywords.SQL_CASE, false, null)
            val anchor = if (keyword != null) keyword else expression

            // One CASE can get several reports, one for each usable kind; e.g. CASE WHEN a THEN 1
            // ELSE 2 END with IF and MULTI_IF in caps yields two reports, while DECODE is skipped
            // because there is no subject.
            for ((kind, name) in caps) {
                // This when has no else branch, so adding a FunctionKind requires adding a rule
                // here.
                val available = when (kind) {
                    // IF takes only one condition plus the fallback, so only a CASE with exactly
                    // one WHEN qualifies.
                    SqlCaseVsIfInspection.FunctionKind.IF -> info.conditionalBranches.size == 1
                    SqlCaseVsIfInspection.FunctionKind.MULTI_IF -> true
                    // DECODE is offered only for the CASE form that has a subject, such as CASE x
                    // WHEN 1 THEN ... END.
                    SqlCaseVsIfInspection.FunctionKind.DECODE -> info.subject != null
                }
                if (!available) continue

                report(anchor,
                       SqlBundle.message("inspection.message.case.can.be.replaced.with.call", name),
                       !inspection.preferCase,
                       SqlCaseVsIfInspection.ConvertToIfFix(kind, name, expression))
            }
        }
        super.visitSqlCaseExpression(expression)
    }

    override fun visitSqlFunctionCallExpression(expression: SqlFunctionCallExpression) {
        // Every recognized call converts to the same CASE form, so it gets a single report with no
        // kind attached to the fix.
        if (SqlCaseVsIfInspection.getBranchingInfo(expression, caps) != null) {
            val functionName = expression.nameElement
            val anchor = if (functionName != null) functionName else expression
            report(anchor,
                   SqlBundle.message("inspection.message.call.can.be.replaced.with.case.expression", anchor.name),
                   inspection.preferCase,
                   SqlCaseVsIfInspection.ConvertToCaseFix(expression))
        }

        super.visitSqlFunctionCallExpression(expression)
    }

    private fun report(elementToHighlight: PsiElement?, message: @InspectionMessage String, isWarning: Boolean, fix: LocalQuickFix) {
        // Information hints appear only in the editor, so batch runs report only the non-preferred
        // form.
        if (!isWarning && !onTheFly) return

        val place = elementToHighlight ?: return
        addDescriptor(myManager.createProblemDescriptor(place, message, true,
                                                        (if (isWarning) ProblemHighlightType.WEAK_WARNING else ProblemHighlightType.INFORMATION),
                                                        onTheFly, fix))
    }
}
