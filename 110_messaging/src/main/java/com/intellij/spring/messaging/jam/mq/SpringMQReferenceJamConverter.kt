/*
 * Turns a string attribute of a JAM annotation into a message-queue reference context for the
 * provider type fixed at construction. This happens only when SpringMQUtils recognises the
 * attribute's value as a destination.
 */
package com.intellij.spring.messaging.jam.mq

import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.mq.MQProviderType
import com.intellij.microservices.mq.references.MQReferenceContext
import com.intellij.microservices.uast.mq.MQReferenceJamConverter
import com.intellij.spring.messaging.providers.SpringMQUtils

class SpringMQReferenceJamConverter(private val provider: MQProviderType) : MQReferenceJamConverter() {
  override fun getMQContext(context: JamStringAttributeElement<String>): MQReferenceContext? {
    // Any value that isKnownDestination rejects gets null instead of a context for provider.
    if (!SpringMQUtils.isKnownDestination(context.stringValue)) return null
    return MQReferenceContext(provider)
  }
}
