/*
 * Shared helpers: one picks a type's icon with a default, and the other tests type compatibility
 * in both directions so that either side may accept the other.
 */
package com.intellij.microservices.mq

import com.intellij.icons.AllIcons

import javax.swing.Icon

fun getMqIconOrDefault(type: MQType?): Icon {
  return type?.icon ?: AllIcons.Webreferences.MessageQueue
}

fun areMQTypesCompatible(typeHint: MQType, item: MQType): Boolean {
  return typeHint === item || typeHint.isCompatibleWith(item) || item.isCompatibleWith(typeHint)
}
