/*
 * Offers one action, usable as an inspection quick fix and as an intention, that sets the
 * project's Reactor debug initialization to NONE and then restarts code analysis of the element's
 * file so highlighting reflects the new setting. applyFix routes through invoke with a null
 * editor, which invoke never reads.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.frameworks.reactor.settings.DebugInitializationType
import com.intellij.frameworks.reactor.settings.ReactorSettings
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

internal class DisableQuickFix : PsiElementBaseIntentionAction(), LocalQuickFix {
  override fun getFamilyName() = ReactorCoreBundle.message("inspections.debug.initialization.disable.quickfix")

  override fun getText() = familyName

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    invoke(project, null, descriptor.psiElement)
  }

  override fun isAvailable(project: Project, editor: Editor?, element: PsiElement) = true

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    ReactorSettings.getInstance(project).debugInitializationType = DebugInitializationType.NONE
    DaemonCodeAnalyzer.getInstance(project).restart(element.containingFile)
  }
}
