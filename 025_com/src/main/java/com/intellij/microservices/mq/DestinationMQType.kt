/*
 * Models a message queue type by its destination type alone, which drives compatibility, equality
 * and hashing. The display name is read from the supplier on each access, and an empty result
 * becomes null.
 */
package com.intellij.microservices.mq

import com.intellij.openapi.util.text.StringUtil

import java.util.function.Supplier

import javax.swing.Icon

class DestinationMQType(override val destinationType: DestinationType, private val localizedTypeNameGetter: Supplier<String?>) : MQProviderType, DestinationTypeProvider {

  override fun isCompatibleWith(type: MQType): Boolean {
    // The other type must expose a destination type, and a null destination there matches
    // anything. Otherwise this destination decides: one with a null name accepts any name within
    // its group.
    return type is DestinationTypeProvider && (type.destinationType == null || destinationType.isCompatibleWith(type.destinationType))
  }

  override val localizedTypeName: String?
    get() = StringUtil.nullize(localizedTypeNameGetter.get())

  override val icon: Icon?
    get() = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (this.javaClass != other?.javaClass) return false
    other as DestinationMQType

    if (destinationType != other.destinationType) return false

    return true
  }

  override fun hashCode(): Int {
    return destinationType.hashCode()
  }

  override fun toString(): String {
    return "DestinationMQType($destinationType)"
  }
}
