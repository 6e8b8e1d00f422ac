/*
 * Offers Kafka topic names as message-queue destination variants, taken from call sites the
 * collector finds for org.apache.kafka.clients.producer.ProducerRecord at argument index 0. The
 * nested Factory returns one resolver of the Kafka topic type when that class is found, and an
 * empty list otherwise. The resolver maps each call site to a target info and keeps one per
 * destination.
 */
package com.intellij.javaee.kafka

import com.intellij.microservices.mq.MQTypes.KAFKA_TOPIC_TYPE
import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.uast.callsites.ArgumentCallSiteCollector
import com.intellij.microservices.uast.mq.CallSiteMQTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.ProjectScope

internal class KafkaMQResolver(private val project: Project, 
                               private val type: MQType, 
                               private val collector: ArgumentCallSiteCollector) : MQResolver {
  override val supportedTypes: List<MQType> = listOf(type)
  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> {
    return collector.getCallSitesSequence(project).map { CallSiteMQTargetInfo(it, type) }.distinctBy { it.destination }.asIterable()
  }
  internal class Factory : MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      if (!isAvailable(project)) return emptyList()
      return listOf(
                    KafkaMQResolver(project, KAFKA_TOPIC_TYPE, KAFKA_PRODUCER_RECORD))
    }
    private fun isAvailable(project: Project): Boolean {
      // Unlike the JMS check, the all scope also covers project sources, so a ProducerRecord class
      // defined in the project enables the resolver too.
      return JavaPsiFacade.getInstance(project).findClass("org.apache.kafka.clients.producer.ProducerRecord",
                                                          ProjectScope.getAllScope(project)) != null
    }
  }

  companion object {
    private val KAFKA_PRODUCER_RECORD = ArgumentCallSiteCollector("KAFKA_PRODUCER_RECORD", "org.apache.kafka.clients.producer.ProducerRecord", 0)
  }
}
