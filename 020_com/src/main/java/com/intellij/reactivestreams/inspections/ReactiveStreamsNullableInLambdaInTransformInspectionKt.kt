/*
 * Nullability checks and problem reporting for the null-in-lambda inspection. isNullable prefers
 * the language's UAST dataflow nullability fact and falls back to a syntactic check only when no
 * analysis plugin exists. The syntactic check uses NullableNotNullManager annotations for calls
 * and references, and literal null for casts and other expressions. addProblemToHolder reports an
 * expression on its source PSI with a fixed message.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInsight.NullableNotNullManager
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiModifierListOwner
import com.intellij.reactivestreams.ReactiveStreamsBundle
import org.jetbrains.uast.UBinaryExpressionWithType
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.UastBinaryExpressionWithTypeKind
import org.jetbrains.uast.UastLanguagePlugin
import org.jetbrains.uast.analysis.UExpressionFact
import org.jetbrains.uast.analysis.UNullability
import org.jetbrains.uast.isNullLiteral

internal fun UExpression.isNullable(project: Project): Boolean {
  val uastAnalysis = UastLanguagePlugin
                       .byLanguage(this.lang)
                       ?.analysisPlugin
                     ?: return isNullableByExpression(project)
  // When an analysis plugin exists but yields no fact, the result is false; the syntactic fallback
  // is not tried.
  return uastAnalysis.getExpressionFact<UNullability>(this, UExpressionFact.UNullabilityFact)?.isNullOrNullable() == true
}


internal fun UExpression.isNullableByExpression(project: Project): Boolean {
  val nullabilityManager = NullableNotNullManager.getInstance(project)
  return when (this) {
    is UBinaryExpressionWithType -> {
      // Matches a cast of a null literal such as "(String) null"; other binary-with-type kinds
      // (e.g. instanceof) are false.
      operationKind is UastBinaryExpressionWithTypeKind.TypeCast &&
      operand.isNullLiteral()
    }
    is UCallExpression -> {
      resolve()?.let {
        // The true argument makes the manager also consult annotations inherited from overridden
        // methods.
        nullabilityManager.isNullable(it, true)
      } == true
    }
    is UReferenceExpression -> {
      (resolve() as? PsiModifierListOwner)?.let {
        nullabilityManager.isNullable(it, true)
      } == true
    }
    else -> this.isNullLiteral()
  }
}

internal fun UExpression.addProblemToHolder(holder: ProblemsHolder, isOnTheFly: Boolean) {
  val manager = holder.manager
  // An expression with no source PSI is dropped without reporting.
  holder.registerProblem(manager.createProblemDescriptor(sourcePsi ?: return, ReactiveStreamsBundle.message("inspections.nullchecking.null.in.lambda.description"),
                                                         true,
                                                         ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly
  ))
}
