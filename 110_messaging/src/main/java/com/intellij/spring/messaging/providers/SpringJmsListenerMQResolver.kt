/*
 * Offers destinations declared by Spring JMS listeners as message-queue variants, and exists only
 * in projects with the Spring JMS library. getVariants takes the listeners from SpringMQUtils and
 * drops invalid ones. It then flattens their destinations and keeps the first target for each
 * destination string.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.UnknownMQProviderType
import com.intellij.openapi.project.Project

internal class SpringJmsListenerMQResolver(private val project: Project) : MQResolver {
  override val supportedTypes: List<MQType> = listOf(UnknownMQProviderType)

  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> {
    return SpringMQUtils.getJmsListeners(project)
      .filter { it.isValid }
      .flatMap { it.mqDestinations.asSequence() }
      .distinctBy { it.destination }
      .asIterable()
  }

  class Factory : MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      // Without the Spring JMS library the factory returns an empty list, so no resolver is
      // created for the project.
      if (!SpringMQUtils.hasSpringJmsLibrary(project)) return emptyList()
      return listOf(SpringJmsListenerMQResolver(project))
    }
  }
}
