package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.references.MQReference
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import org.jetbrains.uast.UExpression

/**
 * Unlike the other providers, this one takes the usage element as a third argument, because the
 * reference type depends on the surrounding binding.
 */
internal object BindingDestinationReferenceProvider : (UExpression, PsiLanguageInjectionHost, PsiElement) -> Array<PsiReference> {
  override fun invoke(unused: UExpression, psi: PsiLanguageInjectionHost, usagePsi: PsiElement): Array<PsiReference> {
    // The type is looked up from usagePsi while the reference is still anchored on psi, so the two
    // elements may differ.
    return arrayOf(MQReference(SpringRabbitBindingDestinationMQResolver.getBindingDestinationType(usagePsi), psi))
  }
}
