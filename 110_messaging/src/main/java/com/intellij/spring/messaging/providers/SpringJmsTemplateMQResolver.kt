/*
 * Finds destination arguments passed to Spring JMS sending APIs and offers them as message-queue
 * variants. Each resolver pairs one MQType with one ArgumentCallSiteCollector. getVariants walks
 * that collector's call sites in the project, wraps each as a CallSiteMQTargetInfo of that type,
 * and keeps the first target per destination. The factory builds four such resolvers, and only
 * when the Spring JMS library is present.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.mq.UnknownMQProviderType
import com.intellij.microservices.uast.callsites.ArgumentCallSiteCollector
import com.intellij.microservices.uast.mq.CallSiteMQTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.spring.messaging.SpringMessagingConstants

internal class SpringJmsTemplateMQResolver(
  private val project: Project,
  private val type: MQType,
  private val collector: ArgumentCallSiteCollector,
) : MQResolver {

  override val supportedTypes: List<MQType> = listOf(type)

  /**
   * Call sites are wrapped lazily. distinctBy keeps the first call site per destination, so
   * several sends to the same destination yield a single variant.
   */
  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> {
    return collector.getCallSitesSequence(project)
      .map { CallSiteMQTargetInfo(it, type) }
      .distinctBy { it.destination }
      .asIterable()
  }

  class Factory : MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      if (!SpringMQUtils.hasSpringJmsLibrary(project)) return emptyList()
      // Only the queue-method collector is reported as QUEUE_EXCHANGE_TYPE; the other three report
      // UnknownMQProviderType.
      return listOf(
        SpringJmsTemplateMQResolver(project, UnknownMQProviderType, JMS_OPERATIONS_COLLECTOR),
        SpringJmsTemplateMQResolver(project, MQTypes.QUEUE_EXCHANGE_TYPE, JMS_OPERATIONS_QUEUE_COLLECTOR),
        SpringJmsTemplateMQResolver(project, UnknownMQProviderType, JMS_MESSAGE_OPERATIONS_COLLECTOR),
        SpringJmsTemplateMQResolver(project, UnknownMQProviderType, JMS_MESSAGING_TEMPLATE_COLLECTOR),
      )
    }
  }

  /**
   * Each collector gets a distinct id string, one Spring JMS class name and a method-name set from
   * SpringMessagingConstants. JmsOperations is scanned by two collectors that are split by method
   * set, so calls to its queue methods can be typed apart from its other destination methods.
   */
  companion object {
    private val JMS_OPERATIONS_COLLECTOR = ArgumentCallSiteCollector(
      "SPRING_JMS_OPERATIONS_DESTINATION",
      "org.springframework.jms.core.JmsOperations",
      SpringMessagingConstants.JMS_OPERATIONS_DESTINATION_METHODS,
      0
    )

    private val JMS_OPERATIONS_QUEUE_COLLECTOR = ArgumentCallSiteCollector(
      "SPRING_JMS_OPERATIONS_QUEUE",
      "org.springframework.jms.core.JmsOperations",
      SpringMessagingConstants.JMS_OPERATIONS_QUEUE_METHODS,
      0
    )

    private val JMS_MESSAGE_OPERATIONS_COLLECTOR = ArgumentCallSiteCollector(
      "SPRING_JMS_MESSAGE_OPERATIONS_DESTINATION",
      "org.springframework.jms.core.JmsMessageOperations",
      SpringMessagingConstants.JMS_MESSAGE_OPERATIONS_METHODS,
      0
    )

    private val JMS_MESSAGING_TEMPLATE_COLLECTOR = ArgumentCallSiteCollector(
      "SPRING_JMS_MESSAGING_TEMPLATE_DESTINATION",
      "org.springframework.jms.core.JmsMessagingTemplate",
      SpringMessagingConstants.JMS_MESSAGING_TEMPLATE_METHODS,
      0
    )
  }
}
