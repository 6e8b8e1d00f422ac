/*
 * Makes the name string in getAttribute, setAttribute and removeAttribute calls into a soft
 * reference. This applies only when the string is the call's first argument and the receiver's
 * class has exactly the qualified name holderClass. The name is taken from the evaluated string.
 * Resolving hands that name to targetFactory and turns the resulting PomTarget into PSI through
 * PomService. Subclasses supply the holder class and the factory, and they can override
 * getCompletionVariants to offer names for completion.
 */
package com.intellij.spring.web.mvc

import com.intellij.openapi.util.TextRange
import com.intellij.patterns.uast.injectionHostUExpression
import com.intellij.pom.PomTarget
import com.intellij.pom.references.PomService
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider
import com.intellij.psi.uastInjectionHostReferenceProvider
import com.intellij.psi.util.PsiTypesUtil
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UastUtils

/**
 * References from the attribute name of a `getAttribute`/`setAttribute`/`removeAttribute` call on an attribute holder
 * (the servlet context, a session, a request) of the class: each resolves to the target the factory makes of the name;
 * completion offers [getCompletionVariants].
 */
abstract class ServletsAttributeHolderProvider(
  private val holderClass: String,
  private val targetFactory: (String) -> PomTarget
) : PsiReferenceContributor() {

  /**
   * Default: completion offers nothing.
   */
  open fun getCompletionVariants(reference: PsiReference): Array<Any> = emptyArray()

  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Any host whose name can't be worked out gets an empty array, so unrelated strings stay
    // without references.
    registrar.registerUastReferenceProvider(injectionHostUExpression(), uastInjectionHostReferenceProvider { expression, host ->
      val name = attributeName(expression) ?: return@uastInjectionHostReferenceProvider PsiReference.EMPTY_ARRAY
      arrayOf(AttributeReference(host, name))
    })
  }

  private fun attributeName(expression: UExpression): String? {
    val call = expression.uastParent as? UCallExpression ?: return null
    // Only the first argument counts: in setAttribute("a", "b") the "b" gets no reference.
    if (call.methodName !in ATTRIBUTE_METHODS || call.valueArguments.firstOrNull() != expression) return null
    // The receiver's class name must equal holderClass exactly, so a subclass of the holder does
    // not match, and neither does a type with no class.
    if (PsiTypesUtil.getPsiClass(call.receiverType)?.qualifiedName != holderClass) return null
    // Null when the argument does not evaluate to a constant string, which drops the reference.
    return UastUtils.evaluateString(expression)
  }

  private inner class AttributeReference(element: PsiElement, private val name: String) :
    PsiReferenceBase<PsiElement>(element, TextRange.from(1, maxOf(0, element.textLength - 2)), true) {
    /**
     * The factory is called again on every resolve, with the name fixed when the reference was
     * made.
     */
    override fun resolve(): PsiElement? = PomService.convertToPsi(element.project, targetFactory(name))

    override fun getVariants(): Array<Any> = getCompletionVariants(this)
  }

  private companion object {
    val ATTRIBUTE_METHODS = setOf("getAttribute", "setAttribute", "removeAttribute")
  }
}
