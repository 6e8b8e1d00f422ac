/*
 * Exposes ReactorSettings.isStackFrameCustomizationEnabled on one settings instance as a mutable
 * property reference, so it can be used by binding code that expects a KMutableProperty0.
 */
package com.intellij.frameworks.reactor.settings

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class StackFrameCustomizationEnabledProperty(settings: ReactorSettings) : MutablePropertyReference0(settings) {

  override val name: String
    get() = "isStackFrameCustomizationEnabled"

  /**
   * The JVM descriptor of a no-argument getter returning boolean.
   */
  override fun getSignature(): String {
    return "isStackFrameCustomizationEnabled()Z"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(ReactorSettings::class.java)
  }

  override fun get(): Any? {
    return (receiver as ReactorSettings).isStackFrameCustomizationEnabled
  }

  /**
   * Any null or non-Boolean value makes the cast throw.
   */
  override fun set(value: Any?) {
    (receiver as ReactorSettings).isStackFrameCustomizationEnabled = value as Boolean
  }
}
