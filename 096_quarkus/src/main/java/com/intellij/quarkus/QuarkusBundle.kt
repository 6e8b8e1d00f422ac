/*
 * Serves the plugin's localized strings from the messages.QuarkusBundle resource bundle, either
 * formatted at once with parameters or as a Supplier that resolves the text lazily.
 */
package com.intellij.quarkus

import com.intellij.DynamicBundle
import java.util.function.Supplier
import org.jetbrains.annotations.PropertyKey

object QuarkusBundle : DynamicBundle("messages.QuarkusBundle") {
    @JvmStatic
    fun message(@PropertyKey(resourceBundle = "messages.QuarkusBundle") key: String, vararg params: Any): String = getMessage(key, *params)
    
    @JvmStatic
    fun messagePointer(@PropertyKey(resourceBundle = "messages.QuarkusBundle") key: String, vararg params: Any): Supplier<String> {
        return getLazyMessage(key, *params)
    }
}
