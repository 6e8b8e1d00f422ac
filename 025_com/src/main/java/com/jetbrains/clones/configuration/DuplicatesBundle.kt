/*
 * Resolves the duplicate-code feature's localized texts by key, substituting any parameters.
 */
package com.jetbrains.clones.configuration

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

/**
 * Shared by the bundle constructor and the PropertyKey annotation, so the keys written in code are
 * checked against the bundle that is actually loaded.
 */
private const val BUNDLE = "messages.DuplicatesBundle"

object DuplicatesBundle : DynamicBundle(BUNDLE) {
    @JvmStatic
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): @Nls String {
        return getMessage(key, *params)
    }
}
