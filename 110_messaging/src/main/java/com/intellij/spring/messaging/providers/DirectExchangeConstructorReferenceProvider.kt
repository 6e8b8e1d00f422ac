package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.mq.references.MQReference
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import org.jetbrains.uast.UExpression

/**
 * Always yields exactly one reference typed as a RabbitMQ direct exchange. DirectExchangeBuilderReferenceProvider builds the
 * same result, kept as a separate object.
 */
internal object DirectExchangeConstructorReferenceProvider : (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference> {
  override fun invoke(unused: UExpression, psi: PsiLanguageInjectionHost): Array<PsiReference> {
    return arrayOf(MQReference(MQTypes.RABBIT_MQ_DIRECT_TYPE, psi))
  }
}
