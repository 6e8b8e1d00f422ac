/*
 * Replaces, in the UAST tree it is accepted on, every simple name reference that resolves to
 * previousParameter with a new reference to newParameter. It keeps the resulting elements in
 * replaced for the caller to read after traversal.
 */
package com.intellij.frameworks.reactor.intention

import com.intellij.psi.PsiManager
import org.jetbrains.uast.UElement
import org.jetbrains.uast.USimpleNameReferenceExpression
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.generate.UastCodeGenerationPlugin
import org.jetbrains.uast.generate.UastElementFactory
import org.jetbrains.uast.visitor.AbstractUastVisitor

class ParameterReferenceReplacer(
    private val previousParameter: UVariable,
    private val newParameter: UVariable,
    private val factory: UastElementFactory,
    private val psiManager: PsiManager
) : AbstractUastVisitor() {
    private val _replaced = mutableListOf<UElement>()
    val replaced: List<UElement>
        get() = _replaced

    override fun visitSimpleNameReferenceExpression(node: USimpleNameReferenceExpression): Boolean {
        if (psiManager.areElementsEquivalent(node.resolve(), previousParameter.sourcePsi)) {
            val newElement = factory.createSimpleReference(newParameter)
                ?: return true
            UastCodeGenerationPlugin.byLanguage(node.lang)
                ?.replace(node, newElement, USimpleNameReferenceExpression::class.java)?.let {
                    _replaced.add(it)
                }
        }
        // Returning true stops descent into this reference's children.
        return true
    }
}
