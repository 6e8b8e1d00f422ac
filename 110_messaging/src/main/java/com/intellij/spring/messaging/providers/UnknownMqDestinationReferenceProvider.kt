/*
 * Turns a string-holding host element into one MQReference typed with UnknownMQProviderType rather
 * than an entry from MQTypes. The expression argument is ignored.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.UnknownMQProviderType
import com.intellij.microservices.mq.references.MQReference
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import org.jetbrains.uast.UExpression

internal object UnknownMqDestinationReferenceProvider : (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference> {
  override fun invoke(unused: UExpression, psi: PsiLanguageInjectionHost): Array<PsiReference> {
    // Every call returns a fresh single-element array built from the host alone.
    return arrayOf(MQReference(UnknownMQProviderType, psi))
  }
}
