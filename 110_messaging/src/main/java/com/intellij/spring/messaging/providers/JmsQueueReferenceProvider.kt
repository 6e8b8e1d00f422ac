/*
 * Turns a string-holding host element into one MQReference typed with MQTypes.QUEUE_EXCHANGE_TYPE.
 * The UAST expression argument is never read.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.mq.references.MQReference
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import org.jetbrains.uast.UExpression

internal object JmsQueueReferenceProvider : (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference> {
  override fun invoke(unused: UExpression, psi: PsiLanguageInjectionHost): Array<PsiReference> {
    // Every call returns a fresh single-element array built from the host alone.
    return arrayOf(MQReference(MQTypes.QUEUE_EXCHANGE_TYPE, psi))
  }
}
