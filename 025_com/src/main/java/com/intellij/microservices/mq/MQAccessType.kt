/*
 * Describes one kind of access to a destination, with an icon and a label resolved through a
 * supplier. The companion key lets code attach an access type to objects that hold keyed data.
 */
package com.intellij.microservices.mq

import com.intellij.openapi.util.Key

import java.util.function.Supplier

import javax.swing.Icon

import kotlin.jvm.JvmField

import org.jetbrains.annotations.NonNls

class MQAccessType(@get:NonNls val name: String, val icon: Icon?, val localizedMessage: Supplier<String?>) {

  override fun toString(): String {
    return "MQAccessType(name='$name')"
  }

  companion object {
    @JvmField
    val KEY = Key.create<MQAccessType>("com.intellij.microservices.mq.MQAccessType")
  }
}
