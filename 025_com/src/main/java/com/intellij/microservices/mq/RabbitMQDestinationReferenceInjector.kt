package com.intellij.microservices.mq

import com.intellij.microservices.MicroservicesBundle

class RabbitMQDestinationReferenceInjector : MQDestinationReferenceInjector() {
  override val id: String
    get() = "rabbitmq-reference"
  override val displayName: String
    get() = MicroservicesBundle.message("inject.mq.destination", "RabbitMQ")
  /**
   * The provider-wide RabbitMQ type, so references can match any RabbitMQ destination kind.
   */
  override val MQType: MQType
    get() = MQTypes.RABBIT_MQ_TYPE
}
