/*
 * Loads localized strings from the messages.QuarkusBundle resource bundle and formats each key's
 * text with the given parameters through AbstractBundle.getMessage.
 */
package com.intellij.quarkus

import com.intellij.AbstractBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

/**
 * Localization utility.
 */
@NonNls
private const val BUNDLE = "messages.QuarkusBundle"

object QuarkusBundle : AbstractBundle(BUNDLE) {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
    getMessage(key, *params)
}
