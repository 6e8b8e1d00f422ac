package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.mq.references.MQReference
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import org.jetbrains.uast.UExpression

/**
 * Always yields exactly one reference typed as a RabbitMQ topic exchange. TopicExchangeBuilderReferenceProvider builds the same
 * result, kept as a separate object.
 */
internal object TopicExchangeConstructorReferenceProvider : (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference> {
  override fun invoke(unused: UExpression, psi: PsiLanguageInjectionHost): Array<PsiReference> {
    return arrayOf(MQReference(MQTypes.RABBIT_MQ_TOPIC_TYPE, psi))
  }
}
