/*
 * Merges a `filter` call into the `filter` right before it in a call chain. The current lambda's
 * parameter references are rewired to the previous lambda's parameter. Its condition is ANDed onto
 * the previous return expression, and the current call is then dropped from the chain.
 */
package com.intellij.reactivestreams.intentions

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiManager
import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.reactivestreams.intention.ParameterReferenceReplacer
import com.intellij.reactivestreams.intention.fail
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UastBinaryOperator
import org.jetbrains.uast.generate.getUastElementFactory
import org.jetbrains.uast.generate.replace
import org.jetbrains.uast.toUElementOfType

class CollapseFiltersWithPreviousIntention : CollapseSameMethodsWithPreviousIntention() {
  override fun getFamilyName(): String = ReactiveStreamsBundle.message("intention.collapse.filter.with.previous.name")

  override fun getMethodName(): String = "filter"

  override fun getText(): String = familyName

  override fun invokeInternal(project: Project,
                              editor: Editor?,
                              currentCall: UCallExpression,
                              previousCall: UCallExpression) {

    // Until the replacer runs nothing is edited, so a missing piece just returns and leaves the
    // code as it was.
    val factory = currentCall.getUastElementFactory(project) ?: return
    val currentExpression = currentCall.lambdaReturnExpresion ?: return
    val previousExpression = previousCall.lambdaReturnExpresion ?: return

    val currentLambdaArgument = currentCall.lambdaArgument ?: return
    val prevLambdaArgument = previousCall.lambdaArgument ?: return

    val psiManager = PsiManager.getInstance(project)

    currentExpression.accept(ParameterReferenceReplacer(currentLambdaArgument, prevLambdaArgument, factory, psiManager))

    // The replacer edits the tree, so the expression is read again from its source PSI to see
    // those edits.
    val current = currentExpression.sourcePsi?.toUElementOfType<UExpression>() ?: fail(currentExpression)

    val current2 = factory.createParenthesizedExpression(current) ?: fail(currentCall)
    val previous = factory.createParenthesizedExpression(previousExpression) ?: fail(currentCall)

    // Example: `filter(x -> x > 0).filter(y -> y < 10)` yields `(x > 0) && (x < 10)`, where each
    // side is parenthesized to keep its grouping.
    val newCondition = factory.createFlatBinaryExpression(previous, current2, UastBinaryOperator.LOGICAL_AND) ?: fail(currentCall)

    previousExpression.replace(newCondition) ?: fail(currentCall)

    val prevParent = previousCall.uastParent ?: fail(currentCall)

    // Replacing the qualified expression that ends in the current call with the one ending in the
    // previous call removes the current call from the chain.
    currentCall.uastParent?.replace(prevParent) ?: fail(currentCall)
  }
}
