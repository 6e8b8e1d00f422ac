/*
 * Base intention that allows itself only when four checks pass in order: reactive streams are
 * present in the project, the file's language has a UAST code generation plugin, the subclass's
 * implementation check passes, and the element-specific check passes.
 */
package com.intellij.reactivestreams.intention

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import org.jetbrains.uast.generate.UastCodeGenerationPlugin

/**
 * Common intention base in Reactive Streams
 */
abstract class ReactiveStreamsUastIntentionBase : PsiElementBaseIntentionAction() {
  /**
   * The checks short-circuit, so isAvailableInternal sees only files whose language can be edited
   * through UAST.
   */
  override fun isAvailable(project: Project, editor: Editor?, element: PsiElement): Boolean {
    return ReactiveStreamsUtils.hasReactiveStreamsInProject(project) &&
        UastCodeGenerationPlugin.byLanguage(element.containingFile.language) != null &&
        isImplementationAvailable(project) &&
        isAvailableInternal(project, editor, element)
  }

  /**
   * Project-level condition that each subclass supplies.
   */
  abstract fun isImplementationAvailable(project: Project): Boolean

  protected abstract fun isAvailableInternal(project: Project, editor: Editor?, element: PsiElement): Boolean
}
