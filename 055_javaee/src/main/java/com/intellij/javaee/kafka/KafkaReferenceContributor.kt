/*
 * Marks string literals as Kafka topic references when they reach argument 0 of a ProducerRecord
 * constructor. The variable pattern and the usage pattern are passed together to
 * registerReferenceProviderByUsage.
 */
package com.intellij.javaee.kafka

import com.intellij.microservices.mq.MQTypes.KAFKA_TOPIC_TYPE
import com.intellij.microservices.mq.references.MQReference
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.injectionHostOrReferenceExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerReferenceProviderByUsage
import com.intellij.psi.uInjectionHostInVariable
import com.intellij.psi.uastInjectionHostReferenceProvider

internal class KafkaReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    registrar.registerReferenceProviderByUsage(
      uInjectionHostInVariable(), 
      injectionHostOrReferenceExpression().callParameter(0, callExpression().constructor("org.apache.kafka.clients.producer.ProducerRecord")),  
      uastInjectionHostReferenceProvider { _, psi -> arrayOf(MQReference(KAFKA_TOPIC_TYPE, psi)) }, 
      100.0)
  }
}
