/*
 * Offers JMS queue and topic names as message-queue destination variants, taken from the first
 * argument of javax.jms.Session createQueue and createTopic calls found in the project. The nested
 * Factory first checks that javax.jms.Session is in the library scope and then builds two
 * resolvers, one for queues and one for topics. Each resolver pairs an MQ type with its own
 * call-site collector and reports only that type. It turns every collected call site into a target
 * info and drops repeated destinations.
 */
package com.intellij.javaee.jms.session

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes.QUEUE_EXCHANGE_TYPE
import com.intellij.microservices.mq.MQTypes.TOPIC_EXCHANGE_TYPE
import com.intellij.microservices.uast.callsites.ArgumentCallSiteCollector
import com.intellij.microservices.uast.mq.CallSiteMQTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.ProjectScope

internal class JmsSessionMQResolver(private val project: Project, 
                                    private val type: MQType, 
                                    private val collector: ArgumentCallSiteCollector) : MQResolver {
  override val supportedTypes: List<MQType> = listOf(type)
  /**
   * typeHint is not used. distinctBy keeps the first target for each destination, so two
   * createQueue("orders") calls yield one variant.
   */
  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> {
    return collector.getCallSitesSequence(project).map { CallSiteMQTargetInfo(it, type) }.distinctBy { it.destination }.asIterable()
  }
  internal class Factory : MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      if (!isAvailable(project)) return emptyList()
      return listOf(JmsSessionMQResolver(project, QUEUE_EXCHANGE_TYPE, JMS_SESSION_QUEUE_COLLECTOR),
                    JmsSessionMQResolver(project, TOPIC_EXCHANGE_TYPE, JMS_SESSION_TOPIC_COLLECTOR))
    }
    private fun isAvailable(project: Project): Boolean {
      return JavaPsiFacade.getInstance(project).findClass("javax.jms.Session",
                                                          ProjectScope.getLibrariesScope(project)) != null
    }
  }

  companion object {
    private val JMS_SESSION_QUEUE_COLLECTOR = ArgumentCallSiteCollector("JMS_SESSION_QUEUE", "javax.jms.Session", listOf("createQueue"), 0)
    private val JMS_SESSION_TOPIC_COLLECTOR = ArgumentCallSiteCollector("JMS_SESSION_TOPIC", "javax.jms.Session", listOf("createTopic"), 0)
  }
}
