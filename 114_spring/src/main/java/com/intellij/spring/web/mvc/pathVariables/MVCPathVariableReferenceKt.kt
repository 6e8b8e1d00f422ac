/*
 * Top-level helpers that create MVCPathVariableReference instances. PROVIDER finds variable ranges
 * in injection hosts, using Spring-style variable braces and placeholder braces, and wraps each
 * range in a reference. The reference-expression helper follows a reference to its variable and
 * runs PROVIDER over every injection host in that variable's initializer. singleMatchingNode maps
 * a reference range onto one operand of a concatenation for getValue.
 */
@file:JvmName("MVCPathVariableReferenceKt")

package com.intellij.spring.web.mvc.pathVariables

import com.intellij.microservices.url.UrlConversionConstants
import com.intellij.microservices.utils.pathVariables.PathVariableReferenceProvider
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.util.ProcessingContext
import org.jetbrains.uast.UPolyadicExpression
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.getAllPsiLanguageInjectionHosts
import org.jetbrains.uast.toUElementOfType

@JvmField
val PROVIDER: PathVariableReferenceProvider = object : PathVariableReferenceProvider(UrlConversionConstants.SPRING_LIKE_PATH_VARIABLE_BRACES, UrlConversionConstants.SPRING_LIKE_PLACEHOLDER_BRACES) {
  override fun createPathVariableReference(host: PsiLanguageInjectionHost, variableRange: TextRange): PsiReference =
    MVCPathVariableReference(host, variableRange)
}

/**
 * The references are attached to the initializer's hosts, not to the element itself. The result is
 * empty if the element resolves to no variable or the variable has no initializer.
 */
fun createMVCPathVariableReferencesForReferenceExpression(element: UReferenceExpression): Array<PsiReference> {
  val variable = element.resolve().toUElementOfType<UVariable>() ?: return PsiReference.EMPTY_ARRAY
  return variable.uastInitializer?.let { expression ->
           expression.getAllPsiLanguageInjectionHosts()
             .flatMap { PROVIDER.getReferencesForInjectionHost(expression, it, ProcessingContext()).asList() }
             .toTypedArray()
         } ?: PsiReference.EMPTY_ARRAY
}

// The only operand overlapping the range, provided it lies entirely inside that range.
internal fun UPolyadicExpression.singleMatchingNode(rangeInElement: TextRange): UExpression? {
  // rangeInElement is relative to the expression, so it is shifted to file offsets to compare with
  // operand text ranges. For example, an offset of 100 and a range of (8,10) give (108,110). The
  // result is null when there is no source PSI.
  val shiftedRange = rangeInElement.shiftRight(sourcePsi?.textOffset ?: return null)
  // Strict intersection ignores operands that only touch an end of the range. If two or more
  // operands overlap, the result is null.
  return operands
    .singleOrNull { it.sourcePsi?.textRange?.intersectsStrict(shiftedRange) ?: false }
    ?.takeIf { it.sourcePsi?.textRange?.let(shiftedRange::contains) ?: false }
}
