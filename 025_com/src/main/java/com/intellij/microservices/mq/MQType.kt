package com.intellij.microservices.mq

import javax.swing.Icon

/**
 * A kind of message queue destination (a provider's queue or topic, or a destination kind across providers).
 */
interface MQType {
  /** The kind's name as shown, or null where it has none. */
  val localizedTypeName: String?

  val icon: Icon?

  /** Whether a destination of [type] may be offered where this kind is expected; need not be symmetric. */
  fun isCompatibleWith(type: MQType): Boolean
}

/** A kind that a message queue provider (or an unknown one) gives. */
interface MQProviderType : MQType

/** A kind that names its destination type (queue, exchange and its subtypes), or null for any. */
interface DestinationTypeProvider {
  val destinationType: DestinationType?
}
