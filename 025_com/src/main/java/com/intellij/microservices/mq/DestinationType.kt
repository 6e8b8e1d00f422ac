/*
 * Pairs a destination group with an optional name, where a null name acts as a wildcard within its
 * group.
 */
package com.intellij.microservices.mq

data class DestinationType(val group: String, val name: String?) {
  fun isCompatibleWith(that: DestinationType?): Boolean {
    if (that == null) return false
    if (this === that) return true
    if (group != that.group) return false

    return name == null || name == that.name
  }
}
