package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.mq.references.MQReference
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import org.jetbrains.uast.UExpression

/**
 * Always yields exactly one reference typed as a RabbitMQ topic exchange, the same result as
 * TopicExchangeConstructorReferenceProvider, whatever the expression.
 */
internal object TopicExchangeBuilderReferenceProvider : (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference> {
  override fun invoke(unused: UExpression, psi: PsiLanguageInjectionHost): Array<PsiReference> {
    return arrayOf(MQReference(MQTypes.RABBIT_MQ_TOPIC_TYPE, psi))
  }
}
