/*
 * Rewrites throw expressions inside a lambda, as both an editor intention and an inspection quick
 * fix. From the chosen element it finds the enclosing throw, then the lambda around it. The count
 * strategy decides which throws reach the callback, and the replacement strategy rewrites each
 * one, with fail called when it returns false.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.frameworks.reactor.intention.ReactorOperatorsIntention
import com.intellij.frameworks.reactor.intention.fail
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.findContaining
import org.jetbrains.uast.getParentOfType

internal class ReactorThrowInOperatorQuickfix(val replacementStrategy: InternalReplacementStrategy,
                                              val countStrategy: InternalCountStrategy) : ReactorOperatorsIntention(), LocalQuickFix {
  override fun isAvailableInternal(project: Project, editor: Editor?, element: PsiElement): Boolean = true

  /**
   * The family name is the text, so the fix shows with its name.
   */
  override fun getFamilyName(): String = text

  /**
   * The template is a format string, and its specifier receives the replacement strategy's text.
   */
  override fun getText(): String = String.format(countStrategy.template, replacementStrategy.text)

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    // If no throw surrounds the element, or no lambda lies strictly above that throw, nothing
    // changes.
    element.findContaining(UThrowExpression::class.java)?.let { throwExpression ->
      throwExpression.getParentOfType(ULambdaExpression::class.java, true)?.let { lambda ->
        countStrategy.invoke(lambda, throwExpression) {
          if (!replacementStrategy.replace(it, project, lambda)) fail(it, "cannot replace throw statement")
        }
      }
    }
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    invoke(project, null, descriptor.psiElement)
  }
}
