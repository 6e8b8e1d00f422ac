/*
 * Holds, by fully qualified name, the Micronaut and javax.inject annotations and classes that bean
 * support looks up as strings, plus a few method names. Several lists group related names for
 * callers that only test whether a name is in a group.
 */
package com.intellij.micronaut.jam.beans

import com.intellij.microservices.url.UrlConversionConstants
import com.intellij.microservices.url.UrlSpecialSegmentMarker

object MnBeansConstants {
  const val BEAN = "io.micronaut.context.annotation.Bean"
  const val FACTORY = "io.micronaut.context.annotation.Factory"
  const val SINGLETON = "javax.inject.Singleton"
  const val CONFIGURATION_PROPERTIES = "io.micronaut.context.annotation.ConfigurationProperties"
  const val THREAD_LOCAL = "io.micronaut.runtime.context.scope.ThreadLocal"
  const val REFRESHABLE = "io.micronaut.runtime.context.scope.Refreshable"
  const val INFRASTRUCTURE = "io.micronaut.context.annotation.Infrastructure"
  const val PROTOTYPE = "io.micronaut.context.annotation.Prototype"
  const val INJECT = "javax.inject.Inject"
  const val VALUE = "io.micronaut.context.annotation.Value"
  const val PROPERTY = "io.micronaut.context.annotation.Property"
  const val EACH_PROPERTY = "io.micronaut.context.annotation.EachProperty"
  const val REQUIRES = "io.micronaut.context.annotation.Requires"
  const val PROPERTY_RESOLVER = "io.micronaut.core.value.PropertyResolver"

  const val APPLICATION_EVENT_PUBLISHER_CLASS: String = "io.micronaut.context.event.ApplicationEventPublisher";
  const val APPLICATION_EVENT_PUBLISH_EVENT_METHOD: String = "publishEvent";

  /**
   * The event listener provider searches for inheritors of this class and then looks up
   * ON_APPLICATION_EVENT_METHOD by name on each one.
   */
  const val APPLICATION_EVENT_LISTENER_CLASS: String = "io.micronaut.context.event.ApplicationEventListener"
  const val ON_APPLICATION_EVENT_METHOD: String = "onApplicationEvent"

  /**
   * Resolved through JAM as the annotation that marks a method as an event listener.
   */
  const val EVENT_LISTENER: String = "io.micronaut.runtime.event.annotation.EventListener";
  const val EVENT_BASE_CLASS: String = "io.micronaut.context.event.ApplicationEvent"

  const val SCHEDULED_METHOD = "io.micronaut.scheduling.annotation.Scheduled"

  /**
   * Groups the three annotations Inject, Value and Property.
   */
  val IMPLICIT_WRITE_ANNOTATIONS = listOf(INJECT, VALUE, PROPERTY)

  val LIFECYCLE_METHODS = listOf("javax.annotation.PostConstruct", "javax.annotation.PreDestroy")
  /**
   * Has three entries: PostConstruct, PreDestroy, then Scheduled.
   */
  val EVENT_BASED_METHODS = LIFECYCLE_METHODS + SCHEDULED_METHOD

  /**
   * Reuses the shared Spring-like placeholder marker. MnHttpConstants pairs it with its own
   * variable braces.
   */
  val PLACEHOLDER_BRACES: UrlSpecialSegmentMarker = UrlConversionConstants.SPRING_LIKE_PLACEHOLDER_BRACES
}
