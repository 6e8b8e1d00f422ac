/*
 * Visits a UAST tree and swaps each simple name that resolves to the old parameter's declaration
 * for a fresh reference to the new parameter, recording every replacement node the plugin returns.
 */
package com.intellij.reactivestreams.intention

import com.intellij.psi.PsiManager
import org.jetbrains.uast.UElement
import org.jetbrains.uast.USimpleNameReferenceExpression
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.generate.UastCodeGenerationPlugin
import org.jetbrains.uast.generate.UastElementFactory
import org.jetbrains.uast.visitor.AbstractUastVisitor

/**
 * Helper class for replacing reference to [previousParameter] to references to [newParameter]
 */
internal class ParameterReferenceReplacer(
  private val previousParameter: UVariable,
  private val newParameter: UVariable,
  private val factory: UastElementFactory,
  private val psiManager: PsiManager,
) : AbstractUastVisitor() {
  /**
   * Backing list behind the read-only replaced view; only replacements that the plugin actually
   * performed are added.
   */
  private val _replaced = mutableListOf<UElement>()
  val replaced: List<UElement> get() = _replaced
  /**
   * Always returns true, so the visit continues; if a new reference cannot be created, only this
   * node is skipped.
   */
  override fun visitSimpleNameReferenceExpression(node: USimpleNameReferenceExpression): Boolean {
    // Compares by PSI equivalence, so a reference matches the parameter even when the resolved PSI
    // is a different instance of the same declaration.
    if (psiManager.areElementsEquivalent(node.resolve(), previousParameter.sourcePsi)) {
      val new = factory.createSimpleReference(newParameter) ?: return true
      val plugin = UastCodeGenerationPlugin.byLanguage(node.lang)
      val replaced = plugin?.replace(node, new, USimpleNameReferenceExpression::class.java)
      if (replaced != null) {
        _replaced.add(replaced)
      }
    }
    return true
  }
}
