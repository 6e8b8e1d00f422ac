package com.intellij.microservices.mq.references

import com.intellij.microservices.mq.MQType

/**
 * A context of a reference to MQId.
 *
 * @param types possible message queue types.
 */
data class MQReferenceContext(val types: List<MQType>) {
  /**
   * Shorthand for a context limited to one queue type.
   */
  constructor(type: MQType) : this(listOf(type))
}
