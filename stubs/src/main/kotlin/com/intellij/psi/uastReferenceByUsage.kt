// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastReferenceByUsage")
package com.intellij.psi

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.patterns.uast.injectionHostUExpression
import com.intellij.util.ProcessingContext
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.toUElement

/** A string literal that can take injections (the host also follows it through the variable it initializes). */
fun uInjectionHostInVariable(): UExpressionPattern<*, *> = injectionHostUExpression()

/** Gives the provider's references for a literal of [expressionPattern] whose usage [usagePattern] takes. */
fun registerReferenceProviderByUsage(registrar: PsiReferenceRegistrar,
                                     expressionPattern: ElementPattern<out UElement>,
                                     usagePattern: ElementPattern<out UElement>,
                                     provider: UastReferenceProvider) {
  registrar.registerReferenceProvider(com.intellij.patterns.PlatformPatterns.psiElement(), object : PsiReferenceProvider() {
    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
      val uElement = element.toUElement() ?: return PsiReference.EMPTY_ARRAY
      if (!expressionPattern.accepts(uElement) || !usagePattern.accepts(uElement)) return PsiReference.EMPTY_ARRAY
      context.put(USAGE_PSI, element)
      return provider.getReferencesByElement(uElement, context)
    }
  })
}

/** The same as an extension of the registrar, with the providers' priority (the stand-in registrar keeps no priorities). */
fun PsiReferenceRegistrar.registerReferenceProviderByUsage(expressionPattern: ElementPattern<out UElement>,
                                                           usagePattern: ElementPattern<out UElement>,
                                                           provider: UastReferenceProvider,
                                                           priority: Double = 0.0) {
  registerReferenceProviderByUsage(this, expressionPattern, usagePattern, provider)
}

private val USAGE_PSI = com.intellij.openapi.util.Key.create<PsiElement>("uast.usage.psi")

fun uastReferenceProviderByUsage(provider: (UExpression, PsiLanguageInjectionHost, PsiElement) -> Array<PsiReference>): UastReferenceProvider =
  object : UastReferenceProvider() {
    override fun getReferencesByElement(element: UElement, context: ProcessingContext): Array<PsiReference> {
      val host = element.sourcePsi as? PsiLanguageInjectionHost ?: return PsiReference.EMPTY_ARRAY
      val usage = context.get(USAGE_PSI) ?: host
      return if (element is UExpression) provider(element, host, usage) else PsiReference.EMPTY_ARRAY
    }
  }
