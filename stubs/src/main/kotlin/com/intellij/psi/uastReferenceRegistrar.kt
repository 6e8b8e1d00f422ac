// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastReferenceRegistrar")
package com.intellij.psi

import com.intellij.patterns.ElementPattern
import org.jetbrains.uast.UElement
import org.jetbrains.uast.toUElement

/** Keeps a provider that gives the UAST provider's references for an element whose UAST view the pattern takes. */
fun PsiReferenceRegistrar.registerUastReferenceProvider(pattern: ElementPattern<out UElement>, provider: UastReferenceProvider) {
  registerReferenceProvider(com.intellij.patterns.PlatformPatterns.psiElement(), object : PsiReferenceProvider() {
    override fun getReferencesByElement(element: PsiElement, context: com.intellij.util.ProcessingContext): Array<PsiReference> {
      val uElement = element.toUElement() ?: return PsiReference.EMPTY_ARRAY
      return if (pattern.accepts(uElement)) provider.getReferencesByElement(uElement, context) else PsiReference.EMPTY_ARRAY
    }
  })
}

fun <T : UElement> uastReferenceProvider(cls: Class<T>, provider: (T, PsiLanguageInjectionHost) -> Array<PsiReference>): UastReferenceProvider =
  UastReferenceProvider()

/** As above; the stand-in keeps no priorities. */
fun PsiReferenceRegistrar.registerUastReferenceProvider(pattern: ElementPattern<out UElement>, provider: UastReferenceProvider, priority: Double) =
  registerUastReferenceProvider(pattern, provider)

/** A provider whose references the function makes for an injection host and its UAST view. */
fun uastInjectionHostReferenceProvider(provider: (org.jetbrains.uast.UExpression, PsiLanguageInjectionHost) -> Array<PsiReference>): UastReferenceProvider =
  object : UastReferenceProvider() {
    override fun getReferencesByElement(element: UElement, context: com.intellij.util.ProcessingContext): Array<PsiReference> {
      val host = element.sourcePsi as? PsiLanguageInjectionHost ?: return PsiReference.EMPTY_ARRAY
      return if (element is org.jetbrains.uast.UExpression) provider(element, host) else PsiReference.EMPTY_ARRAY
    }
  }
