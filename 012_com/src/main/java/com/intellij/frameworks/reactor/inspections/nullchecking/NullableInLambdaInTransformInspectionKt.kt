/*
 * Decides whether a UAST expression may evaluate to null and reports such expressions. isNullable
 * asks the language's UAST analysis plugin for a nullability fact. If there is no such plugin, it
 * falls back to isNullableByExpression, which looks at the expression's shape and at nullability
 * annotations via NullableNotNullManager. addProblemToHolder registers the warning on the
 * expression's source PSI.
 */
@file:JvmName("NullableInLambdaInTransformInspectionKt")

package com.intellij.frameworks.reactor.inspections.nullchecking

import com.intellij.codeInsight.NullableNotNullManager
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiModifierListOwner
import org.jetbrains.uast.UBinaryExpressionWithType
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.UastBinaryExpressionWithTypeKind
import org.jetbrains.uast.UastLanguagePlugin
import org.jetbrains.uast.isNullLiteral
import org.jetbrains.uast.analysis.UExpressionFact
import org.jetbrains.uast.analysis.UNullability

internal fun isNullable(expr: UExpression, project: Project): Boolean {
    val plugin = UastLanguagePlugin.byLanguage(expr.lang)
    val uastAnalysis = plugin?.analysisPlugin

    // When an analysis plugin exists, its answer is final: a missing fact counts as not nullable,
    // with no fallback to the annotation check.
    if (uastAnalysis != null) {
        val expressionFact = uastAnalysis.getExpressionFact(expr, UExpressionFact.UNullabilityFact) as UNullability?
        return expressionFact != null && expressionFact.isNullOrNullable()
    }

    return isNullableByExpression(expr, project)
}

internal fun isNullableByExpression(expr: UExpression, project: Project): Boolean {
    val nullabilityManager = NullableNotNullManager.getInstance(project)

    // For example, a cast of the null literal, a call to a method annotated nullable, a reference
    // to a nullable-annotated field or parameter, or a bare null literal all give true. Anything
    // else, such as a string concatenation, gives false.
    return when(expr) {
        is UBinaryExpressionWithType ->
            expr.operationKind is UastBinaryExpressionWithTypeKind.TypeCast
                    && expr.operand.isNullLiteral()
        is UCallExpression -> {
            val method = expr.resolve()
            method != null && nullabilityManager.isNullable(method, true)
        }
        is UReferenceExpression -> {
            val element = expr.resolve()
            // A reference that does not resolve, or resolves to something that is not a
            // modifier-list owner, counts as not nullable.
            element is PsiModifierListOwner && nullabilityManager.isNullable(element, true)
        }
        else -> {
            expr.isNullLiteral()
        }
    }
}

internal fun addProblemToHolder(expr: UExpression, holder: ProblemsHolder, isOnTheFly: Boolean) {
    with(holder) {
        // Without source PSI, the early return leaves the problem unregistered.
        registerProblem(manager.createProblemDescriptor(
                expr.sourcePsi ?: return,
                ReactorCoreBundle.message("inspections.nullchecking.null.in.lambda.description"),
                true,
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                isOnTheFly
        ))
    }
}
