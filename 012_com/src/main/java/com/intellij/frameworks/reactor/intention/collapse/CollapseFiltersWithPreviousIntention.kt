package com.intellij.frameworks.reactor.intention.collapse

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.frameworks.reactor.intention.ParameterReferenceReplacer
import com.intellij.frameworks.reactor.intention.fail
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiManager
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UastBinaryOperator
import org.jetbrains.uast.generate.getUastElementFactory
import org.jetbrains.uast.generate.replace
import org.jetbrains.uast.toUElementOfType

/**
 * Merges a filter call into the filter call before it: both conditions joined by a logical AND.
 */
class CollapseFiltersWithPreviousIntention : CollapseSameMethodsWithPreviousIntention() {
  override fun getFamilyName(): String = ReactorCoreBundle.message("intention.collapse.filter.with.previous.name")

  override fun getText(): String = familyName

  override fun getMethodName(): String = "filter"

  override fun invokeInternal(project: Project, editor: Editor?, currentCall: UCallExpression, previousCall: UCallExpression) {
    val factory = currentCall.getUastElementFactory(project) ?: return
    val currentExpression = currentCall.getLambdaReturnExpresion() ?: return
    val previousExpression = previousCall.getLambdaReturnExpresion() ?: return
    val currentLambdaArgument = currentCall.getLambdaArgument() ?: return
    val prevLambdaArgument = previousCall.getLambdaArgument() ?: return

    // The current condition reads the previous lambda's parameter, then is read again from its source
    currentExpression.accept(ParameterReferenceReplacer(currentLambdaArgument, prevLambdaArgument, factory, PsiManager.getInstance(project)))
    val current = currentExpression.sourcePsi?.toUElementOfType<UExpression>() ?: fail(currentExpression)

    // Parenthesized, so that operators of lower precedence keep their meaning once joined by AND
    val left = factory.createParenthesizedExpression(previousExpression) ?: fail(currentCall)
    val right = factory.createParenthesizedExpression(current) ?: fail(currentCall)
    val newCondition = factory.createFlatBinaryExpression(left, right, UastBinaryOperator.LOGICAL_AND) ?: fail(currentCall)
    previousExpression.replace(newCondition) ?: fail(currentCall)

    // The previous call's parent, with the merged filter, takes the current call's parent's place
    val prevParent = previousCall.uastParent ?: fail(currentCall)
    currentCall.uastParent?.replace(prevParent) ?: fail(currentCall)
  }
}
