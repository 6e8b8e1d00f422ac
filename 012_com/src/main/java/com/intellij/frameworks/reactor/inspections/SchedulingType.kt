/*
 * Two kinds of scheduling, publish-on and subscribe-on, recorded in Scope.NonBlocking.
 */
package com.intellij.frameworks.reactor.inspections

internal enum class SchedulingType {
  PUBLISHED_ON,
  SUBSCRIBED_ON
}
