/*
 * Specializes the destination reference injector for ActiveMQ, so injected references and their
 * icon use the ActiveMQ type.
 */
package com.intellij.microservices.mq

import com.intellij.microservices.MicroservicesBundle

class ActiveMQDestinationReferenceInjector : MQDestinationReferenceInjector() {

  override fun getId(): String = "activemq-reference"

  override fun getDisplayName(): String = MicroservicesBundle.message("inject.mq.destination", "ActiveMQ")

  override fun getMQType(): MQType = MQTypes.ACTIVE_MQ_TYPE

}
