/*
 * Deletes the call at a flagged identifier, together with the qualified expression around it. It
 * serves as both an intention and a quick fix, and applyFix passes no editor to invoke.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.uast.UIdentifier
import org.jetbrains.uast.getOutermostQualified
import org.jetbrains.uast.getUCallExpression
import org.jetbrains.uast.toUElement

internal class RemoveQuickfix : PsiElementBaseIntentionAction(), LocalQuickFix {
  override fun getFamilyName(): String = ReactorCoreBundle.message("inspections.debug.initialization.remove.quickfix")

  override fun getText(): String = familyName

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) = invoke(project, null, descriptor.psiElement)

  override fun isAvailable(project: Project, editor: Editor?, element: PsiElement): Boolean = true

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    // The call is sought from the identifier with a search limit of 3. Taking the outermost
    // qualified expression removes a whole chain such as a.b() instead of leaving a dangling
    // receiver, and the call alone is deleted when it has no qualifier.
    element.toUElement(UIdentifier::class.java)
      ?.getUCallExpression(3)
      ?.let { it.getOutermostQualified() ?: it }
      ?.let { expressionToDelete ->
        expressionToDelete.sourcePsi?.delete()
      }
  }
}
