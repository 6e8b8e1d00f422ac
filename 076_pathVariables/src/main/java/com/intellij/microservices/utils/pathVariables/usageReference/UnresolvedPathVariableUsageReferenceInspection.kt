/*
 * Reports unresolved path variable usages in string literals. A subclass supplies the UAST pattern
 * that picks the literals. For each literal the visitor gathers the path variable usage
 * references, keeps one per text range, and reports each one that resolves to nothing.
 */
package com.intellij.microservices.utils.pathVariables.usageReference

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.patterns.uast.UElementPattern
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry
import org.jetbrains.uast.toUElement

/**
 * Reports a path variable's name, where the pattern takes its string, that names no variable of the URL templates
 * around it.
 */
abstract class UnresolvedPathVariableUsageReferenceInspection : LocalInspectionTool() {
  /**
   * Evaluated again for each visited element, so it may return a new pattern each time.
   */
  protected abstract fun getPattern(): UElementPattern<*, *>

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : PsiElementVisitor() {
      override fun visitElement(element: PsiElement) {
        // Only injection hosts carry path variable text, so every other element is dropped before
        // the UAST conversion.
        if (element !is PsiLanguageInjectionHost) return
        val uElement = element.toUElement() ?: return
        if (!getPattern().accepts(uElement)) return
        // The element's own references and those from the registered providers can both hold a
        // reference for the same variable.
        val references = element.references.asList() + ReferenceProvidersRegistry.getReferencesFromProviders(element)
        // Keeping the first reference per range means one problem per variable, even when both
        // sources produced a reference for it.
        for (reference in references.filterIsInstance<PathVariableUsageReference>().distinctBy { it.rangeInElement }) {
          if (reference.resolve() == null) {
            holder.registerProblem(reference)
          }
        }
      }
    }
  }
}
