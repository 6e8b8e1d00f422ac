package com.intellij.spring.messaging.providers

import com.intellij.microservices.mq.MQDestinationAnchor
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.areMQTypesCompatible

/**
 * Keeps the listener destinations whose type suits the type asked for.
 */
internal class CompatibleListenerDestinationFilter(private val typeHint: MQType) : (MQDestinationAnchor) -> Boolean {
  override fun invoke(anchor: MQDestinationAnchor): Boolean = areMQTypesCompatible(typeHint, anchor.destination.type)
}
