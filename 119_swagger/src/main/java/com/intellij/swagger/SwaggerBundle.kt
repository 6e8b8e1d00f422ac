/*
 * Looks up localized plugin messages from the SwaggerBundle resource bundle.
 */
package com.intellij.swagger

import com.intellij.DynamicBundle

import java.util.function.Supplier

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE: String = "messages.SwaggerBundle"

object SwaggerBundle : DynamicBundle(BUNDLE) {
    /**
     * Formats the message immediately with the given parameters.
     */
    fun message(
        @PropertyKey(resourceBundle = BUNDLE) key: String,
        vararg params: Any
    ): String {
        return getMessage(key, *params)
    }

    @JvmStatic
    fun messagePointer(
        @PropertyKey(resourceBundle = BUNDLE) key: String,
        vararg params: Any
    ): Supplier<String> {
        return getLazyMessage(key, *params)
    }
}
