/*
 * Defines shared message-queue type constants: plain queue and topic destination types, plus
 * provider types for ActiveMQ, RabbitMQ, Amazon SQS and Kafka. Each provider type combines a
 * provider name, an optional destination type, an icon and a lazily resolved localized name from
 * the bundle. A provider type with a null destination is the provider-wide type. NamedMQType
 * treats it as compatible with every destination kind of the same provider, and the resolver
 * manager ranks it below destination-specific types.
 */
package com.intellij.microservices.mq

import com.intellij.microservices.MicroservicesBundle
import icons.MicroservicesIcons
import kotlin.jvm.JvmField

object MQTypes {
  private val QUEUE_DESTINATION = DestinationType("Queue", "Queue")

  /**
   * All exchange kinds share this group string and differ only in the second argument;
   * EXCHANGE_DESTINATION passes null there.
   */
  private const val EXCHANGE_GROUP = "Exchange"
  private val EXCHANGE_DESTINATION = DestinationType(EXCHANGE_GROUP, null)
  private val TOPIC_EXCHANGE = DestinationType(EXCHANGE_GROUP, "Topic")
  private val FANOUT_EXCHANGE = DestinationType(EXCHANGE_GROUP, "Fanout")
  private val DIRECT_EXCHANGE = DestinationType(EXCHANGE_GROUP, "Direct")
  private val HEADERS_EXCHANGE = DestinationType(EXCHANGE_GROUP, "Headers")

  @JvmField
  val TOPIC_EXCHANGE_TYPE: DestinationMQType = DestinationMQType(
    TOPIC_EXCHANGE,
    MicroservicesBundle.messagePointer("microservices.mq.topic.type")
  )

  @JvmField
  val QUEUE_EXCHANGE_TYPE: DestinationMQType = DestinationMQType(
    QUEUE_DESTINATION,
    MicroservicesBundle.messagePointer("microservices.mq.queue.type")
  )

  const val ACTIVE_MQ = "ActiveMQ"

  /**
   * Provider-wide ActiveMQ type: having no destination, it is compatible with ACTIVE_MQ_QUEUE_TYPE
   * and ACTIVE_MQ_TOPIC_TYPE. A resolver listing it first gets priority 1.
   */
  @JvmField
  val ACTIVE_MQ_TYPE: NamedMQType = NamedMQType(
    ACTIVE_MQ, null, MicroservicesIcons.MQ.ActiveMQ,
    MicroservicesBundle.messagePointer("microservices.mq.destination", ACTIVE_MQ)
  )

  @JvmField
  val ACTIVE_MQ_QUEUE_TYPE: NamedMQType = NamedMQType(
    ACTIVE_MQ, QUEUE_DESTINATION, MicroservicesIcons.MQ.ActiveMQ,
    MicroservicesBundle.messagePointer("microservices.mq.queue", ACTIVE_MQ)
  )

  @JvmField
  val ACTIVE_MQ_TOPIC_TYPE: NamedMQType = NamedMQType(
    ACTIVE_MQ, TOPIC_EXCHANGE, MicroservicesIcons.MQ.ActiveMQ,
    MicroservicesBundle.messagePointer("microservices.mq.topic", ACTIVE_MQ)
  )

  const val RABBIT_MQ = "RabbitMQ"

  @JvmField
  val RABBIT_MQ_TYPE: NamedMQType = NamedMQType(
    RABBIT_MQ, null, MicroservicesIcons.MQ.RabbitMQ,
    MicroservicesBundle.messagePointer("microservices.mq.destination", RABBIT_MQ)
  )

  @JvmField
  val RABBIT_MQ_QUEUE_TYPE: NamedMQType = NamedMQType(
    RABBIT_MQ, QUEUE_DESTINATION, MicroservicesIcons.MQ.RabbitMQ,
    MicroservicesBundle.messagePointer("microservices.mq.queue", RABBIT_MQ)
  )

  @JvmField
  val RABBIT_MQ_TOPIC_TYPE: NamedMQType = NamedMQType(
    RABBIT_MQ, TOPIC_EXCHANGE, MicroservicesIcons.MQ.RabbitMQ,
    MicroservicesBundle.messagePointer("microservices.mq.topic", RABBIT_MQ)
  )

  @JvmField
  val RABBIT_MQ_FANOUT_TYPE: NamedMQType = NamedMQType(
    RABBIT_MQ, FANOUT_EXCHANGE, MicroservicesIcons.MQ.RabbitMQ,
    MicroservicesBundle.messagePointer("microservices.mq.fanout", RABBIT_MQ)
  )

  @JvmField
  val RABBIT_MQ_DIRECT_TYPE: NamedMQType = NamedMQType(
    RABBIT_MQ, DIRECT_EXCHANGE, MicroservicesIcons.MQ.RabbitMQ,
    MicroservicesBundle.messagePointer("microservices.mq.direct", RABBIT_MQ)
  )

  @JvmField
  val RABBIT_MQ_HEADERS_TYPE: NamedMQType = NamedMQType(
    RABBIT_MQ, HEADERS_EXCHANGE, MicroservicesIcons.MQ.RabbitMQ,
    MicroservicesBundle.messagePointer("microservices.mq.headers", RABBIT_MQ)
  )

  @JvmField
  val RABBIT_MQ_EXCHANGE_TYPE: NamedMQType = NamedMQType(
    RABBIT_MQ, EXCHANGE_DESTINATION, MicroservicesIcons.MQ.RabbitMQ,
    MicroservicesBundle.messagePointer("microservices.mq.exchange", RABBIT_MQ)
  )

  const val AMAZON_SQS = "Amazon SQS"

  /**
   * Unlike the ActiveMQ and RabbitMQ queue types, this one has no destination type, so it is
   * provider-wide and matches any Amazon SQS type. KAFKA_TOPIC_TYPE is built the same way.
   */
  @JvmField
  val AMAZON_SQS_QUEUE_TYPE: NamedMQType = NamedMQType(
    AMAZON_SQS, null, MicroservicesIcons.MQ.AmazonSQS,
    MicroservicesBundle.messagePointer("microservices.mq.queue", AMAZON_SQS)
  )

  const val KAFKA = "Kafka"

  @JvmField
  val KAFKA_TOPIC_TYPE: NamedMQType = NamedMQType(
    KAFKA, null, MicroservicesIcons.MQ.Kafka,
    MicroservicesBundle.messagePointer("microservices.mq.topic", KAFKA)
  )
}
