/*
 * Looks up the profiler's user-visible texts in the messages.CLionProfilerBundle resource bundle,
 * filling each key's placeholders from the given parameters.
 */
package com.intellij.profiler.clion

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.CLionProfilerBundle"

private object CLionProfilerBundle : DynamicBundle(BUNDLE)

@Nls
fun profilerMessage(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
  CLionProfilerBundle.getMessage(key, *params)
