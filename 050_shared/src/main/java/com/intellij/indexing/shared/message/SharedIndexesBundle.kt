/*
 * Looks up localized shared index texts by key and fills in their placeholders.
 */
package com.intellij.indexing.shared.message

import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey
import java.text.MessageFormat
import java.util.ResourceBundle

private const val BUNDLE = "messages.SharedIndexesBundle"

/**
 * The shared indexes texts, from messages/SharedIndexesBundle.properties.
 */
object SharedIndexesBundle {
  /**
   * Loaded on first access with the default locale.
   */
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(BUNDLE) }

  /**
   * Placeholders such as {0} are filled by MessageFormat, in parameter order.
   */
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
    MessageFormat.format(bundle.getString(key), *params)
}
