/*
 * Finds ActiveMQ queue and topic destination names by collecting the first constructor argument of
 * ActiveMQQueue and ActiveMQTopic calls. The factory creates resolvers only when the ActiveMQQueue
 * class can be found in the project. It then pairs each MQType with its own collector. Each
 * resolver turns its collector's call sites into target infos tagged with its type and drops
 * repeated destinations.
 */
package com.intellij.javaee.jms.active

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.uast.callsites.ArgumentCallSiteCollector
import com.intellij.microservices.uast.callsites.ConstructorArgument
import com.intellij.microservices.uast.mq.CallSiteMQTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PackageScope
import com.intellij.psi.search.ProjectScope

class JmsActiveMQResolver(
  private val project: Project,
  private val type: MQType,
  private val collector: ArgumentCallSiteCollector
) : MQResolver {
  companion object {
    /**
     * The lambda supplies the collector's search scope from getActiveMqPackageScope, which limits
     * collection to the org.apache.activemq package.
     */
    private val JMS_ACTIVE_MQ_QUEUE_COLLECTOR = ArgumentCallSiteCollector(
      "JMS_ACTIVE_MQ_QUEUE",
      listOf(ConstructorArgument("org.apache.activemq.command.ActiveMQQueue", 0)),
      { project -> getActiveMqPackageScope(project) }
    )
    private val JMS_ACTIVE_MQ_TOPIC_COLLECTOR = ArgumentCallSiteCollector(
      "JMS_ACTIVE_MQ_TOPIC",
      listOf(ConstructorArgument("org.apache.activemq.command.ActiveMQTopic", 0)),
      { project -> getActiveMqPackageScope(project) }
    )
    /**
     * Returns null when the package cannot be found. Otherwise the two true flags make the scope
     * include subpackages and library classes.
     */
    private fun getActiveMqPackageScope(project: Project): GlobalSearchScope? {
      val pp = JavaPsiFacade.getInstance(project).findPackage("org.apache.activemq") ?: return null
      return PackageScope(
        pp,
        true,
        true
      )
    }
  }

  class Factory : MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      // Only ActiveMQQueue is checked, so when it is absent the topic resolver is not created
      // either.
      if (!isAvailable(project)) return emptyList()

      return listOf(
        JmsActiveMQResolver(project, MQTypes.ACTIVE_MQ_QUEUE_TYPE, JMS_ACTIVE_MQ_QUEUE_COLLECTOR),
        JmsActiveMQResolver(project, MQTypes.ACTIVE_MQ_TOPIC_TYPE, JMS_ACTIVE_MQ_TOPIC_COLLECTOR)
      )
    }

    private fun isAvailable(project: Project) = JavaPsiFacade.getInstance(project)
      .findClasses("org.apache.activemq.command.ActiveMQQueue", ProjectScope.getAllScope(project))
      .isNotEmpty()
  }

  override val supportedTypes: List<MQType> = listOf(type)

  /**
   * typeHint is not used; results are always tagged with this resolver's type. distinctBy keeps
   * the first call site for each destination, so two calls creating a queue named "orders" yield
   * one entry.
   */
  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> = collector.getCallSitesSequence(project)
    .map { CallSiteMQTargetInfo(it, type) }
    .distinctBy { it.destination }
    .asIterable()
}
