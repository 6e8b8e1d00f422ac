/*
 * Looks up localized strings in the messages.XmlDuplicatesDetectionBundle resource bundle, such as
 * the checkbox labels on the XML settings page.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier
import kotlin.jvm.JvmStatic

object XmlDuplicatesDetectionBundle: DynamicBundle("messages.XmlDuplicatesDetectionBundle") {
  @Suppress("unused")
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = "messages.XmlDuplicatesDetectionBundle") key: String, vararg params: Any): @Nls String {
    return getMessage(key, *params)
  }

  /**
   * Returns a Supplier that looks up the text only when get is called, not when this method is
   * called.
   */
  @Suppress("unused")
  @JvmStatic
  fun messagePointer(@PropertyKey(resourceBundle = "messages.XmlDuplicatesDetectionBundle") key: String, vararg params: Any): Supplier<String> {
    return getLazyMessage(key, *params)
  }
}
