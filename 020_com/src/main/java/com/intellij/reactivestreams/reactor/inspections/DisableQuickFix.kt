/*
 * Works both as an inspection quick fix and as an intention, and both paths end in invoke. invoke
 * switches the project's debug initialization type to NONE and restarts code analysis of the
 * element's file.
 */
package com.intellij.reactivestreams.reactor.inspections

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.reactivestreams.reactor.ReactorCoreBundle
import com.intellij.frameworks.reactor.settings.DebugInitializationType
import com.intellij.reactivestreams.settings.ReactiveStreamsSettings

internal class DisableQuickFix : PsiElementBaseIntentionAction(), LocalQuickFix {
  override fun getFamilyName(): String = ReactorCoreBundle.message("inspections.debug.initialization.disable.quickfix")

  override fun getText(): String = familyName

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val psiElement = descriptor.psiElement
    // No editor exists on the quick-fix path, so null is passed; invoke does not use the editor.
    invoke(project, null, psiElement)
  }

  override fun isAvailable(project: Project, editor: Editor?, element: PsiElement): Boolean = true

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    ReactiveStreamsSettings.getInstance(project).debugInitializationType = DebugInitializationType.NONE
    // The restart makes ReactorAutomaticDebuggerInspection run again. With the type now NONE, it
    // builds an empty visitor, so its existing warnings disappear.
    DaemonCodeAnalyzer.getInstance(project).restart(element.containingFile)
  }
}
