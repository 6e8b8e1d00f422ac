/*
 * Supplies injected references for a UAST string expression: every host element gets exactly one
 * MQReference typed as a RabbitMQ queue, and the expression itself is ignored.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.mq.references.MQReference
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import org.jetbrains.uast.UExpression

internal object RabbitQueueReferenceProvider : (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference> {

  override fun invoke(expression: UExpression, psi: PsiLanguageInjectionHost): Array<PsiReference> {
    return arrayOf(MQReference(MQTypes.RABBIT_MQ_QUEUE_TYPE, psi))
  }
}
