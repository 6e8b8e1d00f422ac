/*
 * Describes one message-queue provider type by its name and optional destination type. Equality
 * and hashing use only those two fields, ignoring the icon and the localized name.
 */
package com.intellij.microservices.mq

import com.intellij.openapi.util.text.StringUtil
import java.util.function.Supplier
import javax.swing.Icon

/**
 * Type for specific message queue provider.
 */
class NamedMQType(val name: String,
                  override val destinationType: DestinationType?,
                  override val icon: Icon?,
                  private val localizedTypeNameGetter: Supplier<String?>)
  : MQProviderType, DestinationTypeProvider {

  override val localizedTypeName: String?
    get() = StringUtil.nullize(localizedTypeNameGetter.get())

  /**
   * Not symmetric: a type without a destination accepts any NamedMQType with the same name, so
   * RABBIT_MQ_TYPE accepts RABBIT_MQ_QUEUE_TYPE. A type with a destination defers to its
   * destination's own check.
   */
  override fun isCompatibleWith(type: MQType): Boolean {
    if (this === type) return true

    return type is NamedMQType && (destinationType == null || destinationType.isCompatibleWith(type.destinationType)) && (name == type.name)
  }

  override fun hashCode(): Int = 31 * name.hashCode() + (destinationType?.hashCode() ?: 0)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as NamedMQType

    if (name != other.name) return false
    if (destinationType != other.destinationType) return false

    return true
  }

  override fun toString(): String {
    return "NamedMQType(name='$name', destinationType=$destinationType)"
  }
}
