/*
 * Quick fix that rewrites throw expressions inside a functional argument of an operator call. It
 * first finds the throw containing the element, then the functional object whose parent is a call.
 * countStrategy chooses which throws are handled and supplies the fix text. replacementStrategy
 * rewrites each one.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.reactivestreams.intention.fail
import com.intellij.reactivestreams.intention.ReactiveStreamsOperatorsIntention
import com.intellij.reactivestreams.uast.ex.asContext
import com.intellij.reactivestreams.uast.ex.UFunctionalObject
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.UastUtils

internal class ReactorThrowInOperatorQuickfix(val replacementStrategy: InternalReplacementStrategy,
                                             val countStrategy: InternalCountStrategy) :
  ReactiveStreamsOperatorsIntention(), LocalQuickFix {

  override fun isImplementationAvailable(project: Project) = true

  override fun isAvailableInternal(project: Project, editor: Editor?, element: PsiElement) = true

  /**
   * The family name matches the text, so it varies with the two strategies.
   */
  override fun getFamilyName() = text

  override fun getText() = countStrategy.getQuickFixMessage(replacementStrategy.text)

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    // If the element isn't inside a throw expression, the fix does nothing.
    val throwE = UastUtils.findContaining(element, UThrowExpression::class.java) ?: return
    // Only a functional object whose UAST parent is a call qualifies, and that call becomes its
    // context through asContext.
    val fnObject = UFunctionalObject.fromSuitableParent(throwE) {
      (it.uastParent as? UCallExpression)?.let(UCallExpression::asContext)
    } ?: return
    // Any expression that replacementStrategy can't replace is passed to fail with a message.
    countStrategy.invoke(fnObject, throwE) { expr ->
      if (!replacementStrategy.replace(expr, project, fnObject)) fail(expr, "cannot replace throw statement")
    }
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // Batch application has no editor, so null is passed.
    invoke(project, null, descriptor.psiElement)
  }
}
