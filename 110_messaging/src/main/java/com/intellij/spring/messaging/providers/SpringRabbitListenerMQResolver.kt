/*
 * Offers RabbitMQ destinations found on Spring AMQP listeners as completion variants when the
 * project has the Spring AMQP library. It supports the plain and exchange RabbitMQ types, and the
 * nested factory creates one resolver per project.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes
import com.intellij.openapi.project.Project

class SpringRabbitListenerMQResolver(private val project: Project) : MQResolver {
  override val supportedTypes: List<MQType> = listOf(MQTypes.RABBIT_MQ_TYPE, MQTypes.RABBIT_MQ_EXCHANGE_TYPE)

  /**
   * Invalid listeners are dropped first. The remaining destinations are filtered for the requested
   * type, and only the first target per destination string is kept. The sequence is lazy, so the
   * listener scan reruns each time the result is iterated.
   */
  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> = SpringMQUtils.getRabbitListeners(project)
    .filter { it.isValid }
    .flatMap { it.mqDestinations.asSequence() }
    .filter(CompatibleListenerDestinationFilter(typeHint))
    .distinctBy { it.destination }
    .asIterable()

  class Factory: MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      if (!SpringMQUtils.hasSpringAmqpLibrary(project)) return emptyList()
      return listOf(SpringRabbitListenerMQResolver(project))
    }
  }
}
