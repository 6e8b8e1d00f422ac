/*
 * Deletes the flagged debug-initialization call. The quick-fix and intention paths both go through
 * invoke, which expects the element to be the method identifier the inspection anchors on.
 */
package com.intellij.reactivestreams.reactor.inspections

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.reactivestreams.reactor.ReactorCoreBundle
import org.jetbrains.uast.UIdentifier
import org.jetbrains.uast.getOutermostQualified
import org.jetbrains.uast.getUCallExpression
import org.jetbrains.uast.toUElementOfType

internal class RemoveQuickfix : PsiElementBaseIntentionAction(), LocalQuickFix {
  override fun getFamilyName(): String = ReactorCoreBundle.message("inspections.debug.initialization.remove.quickfix")

  override fun getText(): String = familyName

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val psiElement = descriptor.psiElement
    invoke(project, null, psiElement)
  }

  override fun isAvailable(project: Project, editor: Editor?, element: PsiElement): Boolean = true

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    // An element that does not convert to a UIdentifier leaves the code unchanged.
    val uElement = element.toUElementOfType<UIdentifier>() ?: return
    // Looks for the enclosing call among at most 3 levels of parents above the identifier.
    val callExpression = uElement.getUCallExpression(3) ?: return
    // The outermost qualified expression is deleted so that Hooks.onOperatorDebug() goes away
    // whole, rather than leaving its receiver behind. An unqualified call is deleted as is.
    val psi = callExpression.getOutermostQualified() ?: callExpression
    psi.sourcePsi?.delete()
  }
}
