/*
 * Resolves localized strings from the resource bundle named by BUNDLE. message resolves the key
 * and fills its params immediately, and messagePointer returns a Supplier that resolves the key
 * each time it is asked.
 */
package com.intellij.spring.messaging

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier
import kotlin.jvm.JvmStatic

object SpringMessagingBundle : DynamicBundle(BUNDLE) {
    @JvmStatic
    @Nls
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
        getMessage(key, *params)

    @JvmStatic
    fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<@Nls String> =
        getLazyMessage(key, *params)
}

/**
 * The PropertyKey annotations on both methods name this path, so it must stay a compile-time
 * constant.
 */
@NonNls
private const val BUNDLE = "messages.SpringMessagingBundle"
