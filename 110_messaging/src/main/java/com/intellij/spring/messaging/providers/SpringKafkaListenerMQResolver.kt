/*
 * Offers topics named by Spring Kafka listeners as variants of KAFKA_TOPIC_TYPE, and exists only
 * in projects with the Spring Kafka library. Listeners from SpringMQUtils are filtered to valid
 * ones and their destinations are flattened lazily. The first target is kept for each destination
 * string.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes
import com.intellij.openapi.project.Project

internal class SpringKafkaListenerMQResolver(private val project: Project) : MQResolver {
  override val supportedTypes: List<MQType> = listOf(MQTypes.KAFKA_TOPIC_TYPE)

  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> {
    // A listener that is no longer valid is skipped before its destinations are read.
    return SpringMQUtils.getKafkaListeners(project)
      .filter { it.isValid }
      .flatMap { listener -> listener.mqDestinations.asSequence() }
      .distinctBy { it.destination }
      .asIterable()
  }

  class Factory : MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      // Without the Spring Kafka library the factory returns an empty list, so no resolver is
      // created.
      if (!SpringMQUtils.hasSpringKafkaLibrary(project)) return emptyList()
      return listOf(SpringKafkaListenerMQResolver(project))
    }
  }
}
