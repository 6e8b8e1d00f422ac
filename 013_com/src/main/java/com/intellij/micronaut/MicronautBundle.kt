/*
 * Resolves localized messages from the messages.MicronautBundle resource bundle, either at once
 * through message or lazily through messagePointer, whose Supplier looks the text up only when it
 * is called.
 */
package com.intellij.micronaut

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier

object MicronautBundle : DynamicBundle("messages.MicronautBundle") {

    @NonNls
    const val MICRONAUT_FRAMEWORK_TAG: String = "Micronaut"

    @JvmStatic
    fun message(@PropertyKey(resourceBundle = "messages.MicronautBundle") key: String, vararg params: Any): String =
            getMessage(key, *params)

    @JvmStatic
    fun messagePointer(@PropertyKey(resourceBundle = "messages.MicronautBundle") key: String, vararg params: Any): Supplier<String> =
            getLazyMessage(key, *params)
}
