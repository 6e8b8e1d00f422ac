/*
 * Specializes the destination reference injector for Kafka topics, so injected references and
 * their icon use the Kafka topic type.
 */
package com.intellij.microservices.mq

import com.intellij.microservices.MicroservicesBundle

class KafkaDestinationReferenceInjector : MQDestinationReferenceInjector() {

  override fun getId(): String = "kafka-reference"

  override fun getDisplayName(): String = MicroservicesBundle.message("inject.mq.topic", "Kafka")

  override fun getMQType(): MQType = MQTypes.KAFKA_TOPIC_TYPE

}
