/*
 * Flags SQL function calls in which a positional argument follows a named one. Each visited call
 * is checked first, then handed on to the base visitor. Every offending argument becomes a problem
 * descriptor registered through the inherited addDescriptor, built with the inherited myManager.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.PsiElement
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression

class SqlCallNotationVisitor(private val onTheFly: Boolean, private val manager: InspectionManager, private val dialect: SqlLanguageDialectEx, private val result: List<*>, manager1: InspectionManager, dialect1: SqlLanguageDialect, result1: Collection<*>) : SqlInspectionBase.SqlAnnotationVisitor(manager1, dialect1, result1) {

    override fun visitSqlFunctionCallExpression(o: SqlFunctionCallExpression) {
        processCall(o)
        // The base visitor's handling of the call still runs after the check.
        super.visitSqlFunctionCallExpression(o)
    }

    // Reports every positional argument that follows the first named argument.
    private fun processCall(o: SqlFunctionCallExpression) {
        // Calls without a parameter list produce no reports.
        val parameters = o.parameterList?.expressionList ?: return
        val namedStart = parameters.indexOfFirst { it is SqlNamedParameterValueExpression }
        if (namedStart < 0) return
        // For (a, x => 1, b, y => 2), namedStart is 1, indices 2..3 are checked, and only b is
        // reported; a trailing named argument gives an empty range.
        for (i in namedStart + 1..parameters.size - 1) {
            val parameter = parameters[i]
            if (parameter !is SqlNamedParameterValueExpression) {
                reportProblem(parameter)
            }
        }
    }

    private fun reportProblem(anchor: PsiElement) {
        // No quick fix is offered; onTheFly is passed through unchanged.
        addDescriptor(myManager.createProblemDescriptor(anchor,
                SqlBundle.message("inspection.message.positional.argument.after.named"),
                null as LocalQuickFix?,
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                onTheFly))
    }
}
