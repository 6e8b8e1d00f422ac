package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.mq.references.MQReference
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import org.jetbrains.uast.UExpression

/**
 * Always yields exactly one reference typed as a RabbitMQ exchange of unspecified kind. It builds
 * the same result as RabbitExchangeReferenceProvider.
 */
internal object BindingExchangeReferenceProvider : (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference> {
  override fun invoke(unused: UExpression, psi: PsiLanguageInjectionHost): Array<PsiReference> {
    return arrayOf(MQReference(MQTypes.RABBIT_MQ_EXCHANGE_TYPE, psi))
  }
}
