/*
 * Offers RabbitMQ destination injection under a fixed id, using the provider-wide RabbitMQ type,
 * which has no destination kind.
 */
package com.intellij.microservices.mq

import com.intellij.microservices.MicroservicesBundle

class RabbitMQDestinationReferenceInjector : MQDestinationReferenceInjector() {
  override fun getId(): String = "rabbitmq-reference"
  override fun getDisplayName(): String = MicroservicesBundle.message("inject.mq.destination", "RabbitMQ")
  override fun getMQType(): MQType = MQTypes.RABBIT_MQ_TYPE
}
