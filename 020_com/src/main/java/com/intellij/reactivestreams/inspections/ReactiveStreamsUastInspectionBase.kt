/*
 * Base for these inspections that skips all analysis in projects without reactive streams,
 * returning an empty visitor there and otherwise delegating to doBuildVisitor, which subclasses
 * override.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInspection.AbstractBaseUastLocalInspectionTool
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.reactivestreams.util.ReactiveStreamsUtils

abstract class ReactiveStreamsUastInspectionBase : AbstractBaseUastLocalInspectionTool() {
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return if (ReactiveStreamsUtils.hasReactiveStreamsInProject(holder.project))
      doBuildVisitor(holder, isOnTheFly)
    else
      PsiElementVisitor.EMPTY_VISITOR
  }

  protected open fun doBuildVisitor(holder: ProblemsHolder, onTheFly: Boolean): PsiElementVisitor {
    // Without an override, the visitor comes from the UAST tool's own buildVisitor.
    return super.buildVisitor(holder, onTheFly)
  }

}
