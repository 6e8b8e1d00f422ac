/*
 * A destination is its queue type plus a name, and two destinations are equal only when both
 * values match.
 */
package com.intellij.microservices.mq

data class MQDestination(val type: MQType, val name: String)
