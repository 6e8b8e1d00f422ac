/*
 * Looks up localized profiler text by key in the messages.UltimateProfilerBundle resource bundle,
 * formatting it with the given parameters; other code reaches the private bundle object only
 * through the two top-level profilerMessage functions.
 */
package com.intellij.profiler.ultimate

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier

@NonNls
private const val BUNDLE = "messages.UltimateProfilerBundle"

private object UltimateProfilerBundle : DynamicBundle(BUNDLE) {
  @Nls
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any) =
    getMessage(key, *params)

  @Nls
  @JvmStatic
  fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<String> =
    getLazyMessage(key, *params)
}

/**
 * The String extension below compiles to the same JVM signature, which is why it gets its own
 * JvmName.
 */
fun profilerMessage(key: String, vararg params: Any) = UltimateProfilerBundle.message(key, *params)

/** The message of this key. */
@JvmName("profilerMessageOfKey")
fun String.profilerMessage(vararg params: Any) = UltimateProfilerBundle.message(this, *params)
