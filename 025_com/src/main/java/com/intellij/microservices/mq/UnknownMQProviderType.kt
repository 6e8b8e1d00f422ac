/*
 * Provider type with no localized name or icon; it counts as compatible with any provider type.
 */
package com.intellij.microservices.mq

import javax.swing.Icon

object UnknownMQProviderType : MQProviderType {
  override fun isCompatibleWith(type: MQType): Boolean = type is MQProviderType

  override val localizedTypeName: String?
    get() = null

  override val icon: Icon?
    get() = null
}
