/*
 * Resolves the debugger view's localized texts by key from one message bundle, filling in any
 * parameters.
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.XDebuggerParallelStacksBundle"

object XDebuggerParallelStacksBundle : DynamicBundle(BUNDLE) {
  /**
   * Lets Java code call message as a static method of the class.
   */
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): @Nls String {
    return getMessage(key, *params)
  }
}
