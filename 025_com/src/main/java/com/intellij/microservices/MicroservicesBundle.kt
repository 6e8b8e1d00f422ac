/*
 * Looks up this module's localized messages by key in the messages.MicroservicesBundle resource
 * bundle, filling in the given parameters.
 */
package com.intellij.microservices

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.MicroservicesBundle"

object MicroservicesBundle : DynamicBundle(BUNDLE) {
  @Nls
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)

  /**
   * Returns a lazy supplier, so the text is looked up when read rather than now.
   */
  @JvmStatic
  fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any) = getLazyMessage(key, *params)
}
