/*
 * Turns string arguments passed to Spring AMQP API calls into RabbitMQ targets, one resolver per
 * destination kind. Each resolver pairs a single MQType with an ArgumentCallSiteCollector that
 * finds the matching call sites in the project. Each call site found becomes a
 * CallSiteMQTargetInfo tagged with that type. The factory builds the full set only when the Spring
 * AMQP library is present. The companion object holds the collector definitions shared by all
 * resolvers.
 */
package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQResolverFactory
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.uast.callsites.ArgumentCallSiteCollector
import com.intellij.microservices.uast.callsites.ConstructorArgument
import com.intellij.microservices.uast.callsites.MethodArgument
import com.intellij.microservices.uast.mq.CallSiteMQTargetInfo
import com.intellij.openapi.project.Project

/**
 * Holds no mutable state. The project, type and collector are fixed at construction, so one
 * instance answers for exactly one MQType and one set of call-site patterns.
 */
class SpringRabbitTemplateMQResolver(private val project: Project,
                                     private val type: MQType,
                                     private val collector: ArgumentCallSiteCollector) : MQResolver {
  override val supportedTypes: List<MQType> = listOf(type)

  /**
   * The typeHint parameter is not consulted, and every variant carries this resolver's own type.
   * Duplicate destination strings collapse to the first call site encountered. The sequence is
   * lazy, so the collector runs again each time the returned iterable is traversed.
   */
  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> {
    return collector.getCallSitesSequence(project)
      .map { CallSiteMQTargetInfo(it, type) }
      .distinctBy { it.destination }
      .asIterable()
  }

  class Factory: MQResolverFactory {
    override fun forProject(project: Project): List<MQResolver> {
      // Without the library no resolver is registered, so the project gets no Spring RabbitMQ
      // template variants at all.
      if (!SpringMQUtils.hasSpringAmqpLibrary(project)) return emptyList()
      // Returns eight resolvers. Two of them report RABBIT_MQ_EXCHANGE_TYPE: one fed by template
      // send calls and one fed by Binding constructors. Each deduplicates destinations only within
      // itself, so the same exchange name can appear once from each. The last entry is a separate
      // resolver class added alongside the collectors.
      return listOf(
        SpringRabbitTemplateMQResolver(project, MQTypes.RABBIT_MQ_EXCHANGE_TYPE, SPRING_RABBIT_OPERATIONS_EXCHANGE),
        SpringRabbitTemplateMQResolver(project, MQTypes.RABBIT_MQ_QUEUE_TYPE, SPRING_RABBIT_OPERATIONS_QUEUE),
        SpringRabbitTemplateMQResolver(project, MQTypes.RABBIT_MQ_DIRECT_TYPE, SPRING_RABBIT_OPERATIONS_DIRECT),
        SpringRabbitTemplateMQResolver(project, MQTypes.RABBIT_MQ_FANOUT_TYPE, SPRING_RABBIT_OPERATIONS_FANOUT),
        SpringRabbitTemplateMQResolver(project, MQTypes.RABBIT_MQ_HEADERS_TYPE, SPRING_RABBIT_OPERATIONS_HEADERS),
        SpringRabbitTemplateMQResolver(project, MQTypes.RABBIT_MQ_TOPIC_TYPE, SPRING_RABBIT_OPERATIONS_TOPIC),
        SpringRabbitTemplateMQResolver(project, MQTypes.RABBIT_MQ_EXCHANGE_TYPE, SPRING_RABBIT_BINDING_EXCHANGE),
        SpringRabbitBindingDestinationMQResolver(project)
      )
    }
  }

  /**
   * Each collector is constructed with an id string identical to its property name. They are
   * created once with the class and shared by every resolver instance the factory builds.
   */
  companion object {
    /**
     * AmqpTemplate and RabbitOperations appear several times with overlapping method names, each
     * listed with a different trailing number. A method such as convertSendAndReceiveAsType is
     * therefore matched under more than one entry.
     */
    val SPRING_RABBIT_OPERATIONS_EXCHANGE = ArgumentCallSiteCollector("SPRING_RABBIT_OPERATIONS_EXCHANGE", listOf(
                                                                                        MethodArgument("org.springframework.amqp.core.AmqpTemplate", listOf("send", "convertAndSend", "sendAndReceive",
                                                                                                                                                            "convertSendAndReceive"), 0, 3),
                                                                                        MethodArgument("org.springframework.amqp.core.AmqpTemplate", listOf("convertAndSend", "convertSendAndReceive",
                                                                                                                                                            "convertSendAndReceiveAsType"), 0, 4),
                                                                                        MethodArgument("org.springframework.amqp.core.AmqpTemplate", listOf("convertSendAndReceiveAsType"), 0, 5),

                                                                                        MethodArgument("org.springframework.amqp.rabbit.core.RabbitOperations", listOf("send", "convertAndSend",
                                                                                                                                                                        "convertSendAndReceive"), 0, 4),
                                                                                        MethodArgument("org.springframework.amqp.rabbit.core.RabbitOperations", listOf("convertSendAndReceive",
                                                                                                                                                                        "convertSendAndReceiveAsType"), 0, 5),
                                                                                        MethodArgument("org.springframework.amqp.rabbit.core.RabbitOperations", listOf("convertSendAndReceiveAsType"), 0,
                                                                                                                                                                        6),

                                                                                        MethodArgument("org.springframework.amqp.rabbit.core.RabbitTemplate", "setExchange", 0),
    ))

    /**
     * Queue names are gathered from template receive calls, the setQueue setter, AmqpAdmin queue
     * operations, and both constructors and factory methods of Queue and QueueBuilder.
     */
    val SPRING_RABBIT_OPERATIONS_QUEUE = ArgumentCallSiteCollector("SPRING_RABBIT_OPERATIONS_QUEUE", listOf(
                                                                                     MethodArgument("org.springframework.amqp.core.AmqpTemplate", listOf("receive", "receiveAndConvert", "receiveAndReply"), 0),
                                                                                     MethodArgument("org.springframework.amqp.rabbit.core.RabbitTemplate", "setQueue", 0),

                                                                                     MethodArgument("org.springframework.amqp.core.AmqpAdmin", listOf("deleteQueue", "purgeQueue", "getQueueProperties"), 0),

                                                                                     ConstructorArgument("org.springframework.amqp.core.Queue", 0),
                                                                                     ConstructorArgument("org.springframework.amqp.core.QueueBuilder", 0),
                                                                                     MethodArgument("org.springframework.amqp.core.QueueBuilder", listOf("durable", "nonDurable"), 0),
    ))

    /**
     * This collector and the fanout, headers and topic collectors below share one shape: a
     * constructor of the exchange class plus the matching ExchangeBuilder factory method.
     */
    val SPRING_RABBIT_OPERATIONS_DIRECT = ArgumentCallSiteCollector("SPRING_RABBIT_OPERATIONS_DIRECT", listOf(
                                                                                      ConstructorArgument("org.springframework.amqp.core.DirectExchange", 0),
                                                                                      MethodArgument("org.springframework.amqp.core.ExchangeBuilder", "directExchange", 0)
    ))

    val SPRING_RABBIT_OPERATIONS_FANOUT = ArgumentCallSiteCollector("SPRING_RABBIT_OPERATIONS_FANOUT", listOf(
                                                                                      ConstructorArgument("org.springframework.amqp.core.FanoutExchange", 0),
                                                                                      MethodArgument("org.springframework.amqp.core.ExchangeBuilder", "fanoutExchange", 0)
    ))

    val SPRING_RABBIT_OPERATIONS_HEADERS = ArgumentCallSiteCollector("SPRING_RABBIT_OPERATIONS_HEADERS", listOf(
                                                                                       ConstructorArgument("org.springframework.amqp.core.HeadersExchange", 0),
                                                                                       MethodArgument("org.springframework.amqp.core.ExchangeBuilder", "headersExchange", 0)
    ))

    val SPRING_RABBIT_OPERATIONS_TOPIC = ArgumentCallSiteCollector("SPRING_RABBIT_OPERATIONS_TOPIC", listOf(
                                                                                     ConstructorArgument("org.springframework.amqp.core.TopicExchange", 0),
                                                                                     MethodArgument("org.springframework.amqp.core.ExchangeBuilder", "topicExchange", 0)
    ))

    /**
     * Unlike the list-based collectors above, this one uses a shorter constructor form naming only
     * the Binding class and a single number.
     */
    val SPRING_RABBIT_BINDING_EXCHANGE = ArgumentCallSiteCollector("SPRING_RABBIT_BINDING_EXCHANGE", "org.springframework.amqp.core.Binding", 2)
  }
}
