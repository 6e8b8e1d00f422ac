/*
 * Looks up the line profiler's messages by key, filling their placeholders from the given
 * parameters.
 */
package com.intellij.profiler.lineProfiler

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

object LineProfilerBundle : DynamicBundle("messages.LineProfilerBundle") {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = "messages.LineProfilerBundle") key: String, vararg params: Any): String =
    getMessage(key, *params)
}
