/*
 * Lists message-queue destinations found in code by collecting call sites where listed Spring
 * Kafka methods receive a destination argument. The companion's collector defines which class and
 * method pairs count and which argument index is read. getVariants runs the collector over the
 * project, wraps each call site as a target info of the configured type and drops later ones whose
 * destination repeats. The factory yields no resolver unless the project has the Spring Kafka
 * library.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.uast.callsites.ArgumentCallSiteCollector
import com.intellij.microservices.uast.callsites.MethodArgument
import com.intellij.microservices.uast.mq.CallSiteMQTargetInfo
import com.intellij.openapi.project.Project

internal class SpringKafkaTemplateMQResolver(
  private val project: Project,
  private val type: MQType,
  private val collector: ArgumentCallSiteCollector
) : MQResolver {
  override val supportedTypes: List<MQType> = listOf(type)

  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> {

    // Only the first target per destination is kept, so two send calls to the same topic give one
    // variant; the mapping and de-duplication run only when the returned iterable is iterated.
    return collector.getCallSitesSequence(project)
      .map { CallSiteMQTargetInfo(it, type) }
      .distinctBy(CallSiteMQTargetInfo::destination)
      .asIterable()
  }

  class Factory : MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      if (!SpringMQUtils.hasSpringKafkaLibrary(project)) return emptyList()

      return listOf(SpringJmsTemplateMQResolver(project, MQTypes.KAFKA_TOPIC_TYPE, KAFKA_OPERATIONS_COLLECTOR))
    }
  }

  companion object {
    /**
     * Index 0 in every entry reads the first argument of the listed methods; KafkaTemplate repeats
     * send and partitionsFor and adds setDefaultTopic, while TopicBuilder and the reactive
     * consumer template contribute one method each.
     */
    private val KAFKA_OPERATIONS_COLLECTOR =
      ArgumentCallSiteCollector(
        "SPRING_KAFKA_OPERATIONS_DESTINATION",
        listOf(
          MethodArgument(
            "org.springframework.kafka.core.KafkaOperations", listOf("send", "partitionsFor"), 0
          ),
          MethodArgument(
            "org.springframework.kafka.core.KafkaTemplate", listOf("setDefaultTopic", "send", "partitionsFor"), 0
          ),
          MethodArgument("org.springframework.kafka.config.TopicBuilder", "name", 0),
          MethodArgument("org.springframework.kafka.core.reactive.ReactiveKafkaConsumerTemplate", "partitionsFromConsumerFor", 0)
        )
      )
  }
}
