// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.ui.awt.RelativePoint

/** Navigates to one of the targets; the stand-in host shows no chooser and takes the first. */
class PsiTargetNavigator<T : PsiElement>(vararg val targets: T) {
  fun navigate(point: RelativePoint, title: String, project: Project, processor: (T) -> Boolean): Boolean =
    targets.firstOrNull()?.let(processor) ?: false
}
