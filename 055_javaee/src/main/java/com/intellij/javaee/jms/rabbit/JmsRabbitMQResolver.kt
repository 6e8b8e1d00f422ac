/*
 * Finds RabbitMQ JMS destinations from the first constructor argument of RMQDestination calls.
 * When RabbitMQUtils reports the library as present, the factory builds a queue resolver and a
 * topic resolver. Both share one collector and differ only in type and isQueue flag.
 */
package com.intellij.javaee.jms.rabbit

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.uast.callsites.ArgumentCallSiteCollector
import com.intellij.microservices.uast.mq.CallSiteMQTargetInfo
import com.intellij.openapi.project.Project

class JmsRabbitMQResolver(
  private val project: Project,
  private val type: MQType,
  private val collector: ArgumentCallSiteCollector,
  private val isQueue: Boolean
) : MQResolver {
  companion object {
    /**
     * A single collector serves both resolvers, so every resolver scans every RMQDestination call
     * site.
     */
    private val collector = ArgumentCallSiteCollector(
      "JMS_RABBIT_MQ_DESTINATION",
      "com.rabbitmq.jms.admin.RMQDestination",
      0
    )
  }

  class Factory : MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      if (!RabbitMQUtils.isAvailable(project)) return emptyList()

      // isQueueDeclaration returns false unless the flag evaluates to true. As a result, call
      // sites with a non-constant or missing second argument go to the topic resolver.
      return listOf(
        JmsRabbitMQResolver(project, MQTypes.RABBIT_MQ_QUEUE_TYPE, collector, true),
        JmsRabbitMQResolver(project, MQTypes.RABBIT_MQ_TOPIC_TYPE, collector, false)
      )
    }
  }

  override val supportedTypes: List<MQType> = listOf(type)

  // Queues and topics share one collector; keep only the call sites of this resolver's kind
  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> = collector.getCallSitesSequence(project)
    .filter { RabbitMQUtils.isQueueDeclaration(it) == isQueue }
    .map { CallSiteMQTargetInfo(it, type) }
    .distinctBy { it.destination }
    .asIterable()
}
