/*
 * Gathers Spring messaging listener lookups and destination-name checks for JMS, RabbitMQ and
 * Kafka. Listener methods are found through JAM metadata, cached under a per-kind key and limited
 * to the listener annotation's qualified name. Library presence checks delegate to the
 * cached-value providers and are keyed on the project. Destination names read from listener
 * attributes are filtered, so blank names and names containing placeholders or expressions never
 * become MQ destination anchors.
 */
package com.intellij.spring.messaging.providers

import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.cache.CacheKeyPair
import com.intellij.microservices.cache.CachedSearchUtils
import com.intellij.microservices.mq.MQAccessTypes
import com.intellij.microservices.mq.MQDestination
import com.intellij.microservices.mq.MQDestinationAnchor
import com.intellij.microservices.mq.MQType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.util.CachedValuesManager
import com.intellij.spring.messaging.jam.mq.SpringJmsListener
import com.intellij.spring.messaging.jam.mq.SpringKafkaListener
import com.intellij.spring.messaging.jam.mq.SpringRabbitListener
import com.intellij.util.text.PlaceholderTextRanges
import org.jetbrains.annotations.Contract
import kotlin.jvm.JvmStatic

object SpringMQUtils {
  /**
   * Each key names its own cache slot, so the three listener kinds never share cached results.
   */
  private val JMS_LISTENERS_CACHE_KEY = CacheKeyPair<List<SpringJmsListener>>("SPRING_JMS_LISTENERS")
  private val RABBIT_LISTENERS_CACHE_KEY = CacheKeyPair<List<SpringRabbitListener>>("SPRING_RABBIT_LISTENERS")
  private val KAFKA_LISTENERS_CACHE_KEY = CacheKeyPair<List<SpringKafkaListener>>("SPRING_KAFKA_LISTENERS")

  fun getRabbitListeners(project: Project): Sequence<SpringRabbitListener> = CachedSearchUtils.sequenceJamMethodsWithLibsCache(
    project,
    RABBIT_LISTENERS_CACHE_KEY, SpringRabbitListener.META,
    "org.springframework.amqp.rabbit.annotation.RabbitListener")

  /**
   * The value is cached on the project; a new provider object is built on every call, but it only
   * runs when the cached value has been invalidated.
   */
  fun hasSpringAmqpLibrary(project: Project): Boolean = CachedValuesManager.getManager(project).getCachedValue(
    /* param = */ project,
    /* provider = */ SpringAmqpLibraryProvider(project)
  )

  fun getJmsListeners(project: Project): Sequence<SpringJmsListener> = CachedSearchUtils.sequenceJamMethodsWithLibsCache(
    project,
    JMS_LISTENERS_CACHE_KEY, SpringJmsListener.META,
    "org.springframework.jms.annotation.JmsListener")

  fun hasSpringJmsLibrary(project: Project): Boolean = CachedValuesManager.getManager(project).getCachedValue(
    /* param = */ project,
    /* provider = */ SpringJmsLibraryProvider(project)
  )

  fun getKafkaListeners(project: Project): Sequence<SpringKafkaListener> = CachedSearchUtils.sequenceJamMethodsWithLibsCache(
    project,
    KAFKA_LISTENERS_CACHE_KEY, SpringKafkaListener.META,
    "org.springframework.kafka.annotation.KafkaListener")

  fun hasSpringKafkaLibrary(project: Project): Boolean = CachedValuesManager.getManager(project).getCachedValue(
    /* param = */ project,
    /* provider = */ SpringKafkaLibraryProvider(project)
  )

  @JvmStatic
  @Contract(value = "null -> false", pure = true)
  fun isKnownDestination(mqDestination: String?): Boolean {
    // Example: "orders" passes; "  " fails as blank; "${queue.name}" and "#{bean.q}" fail as
    // templated, so only literal names count as known.
    return mqDestination != null && !StringUtil.isEmptyOrSpaces(mqDestination) && !SpringMQUtils.hasPlaceholders(mqDestination)
  }

  // Property placeholders and SpEL expressions can't be resolved statically
  @JvmStatic
  private fun hasPlaceholders(mqDestination: String): Boolean {
    return hasPlaceholders(mqDestination, "\${", "}")
           || hasPlaceholders(mqDestination, "#{", "}")
  }

  @JvmStatic
  private fun hasPlaceholders(mqDestination: String, start: String, end: String): Boolean {
    // A string counts as templated when at least one start-to-end range is found; for example,
    // "a-${x}" has one range.
    return PlaceholderTextRanges.getPlaceholderRanges(mqDestination, start, end).isNotEmpty()
  }

  /**
   * Adds a receive-side anchor for a listener attribute to the caller's list. It returns silently
   * when there is no PSI element, no string value, or a name that isn't known.
   */
  @JvmStatic
  fun collectDestination(element: JamStringAttributeElement<String?>, mqType: MQType, collector: MutableList<MQDestinationAnchor>) {
    val psiElement = element.getPsiElement() ?: return
    val name = element.getStringValue() ?: return
    if (!SpringMQUtils.isKnownDestination(name)) return
    collector.add(MQDestinationAnchor(MQDestination(mqType, name), psiElement, MQAccessTypes.RECEIVE_TYPE))
  }
}
