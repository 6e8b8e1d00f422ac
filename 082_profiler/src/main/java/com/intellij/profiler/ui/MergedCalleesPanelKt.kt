/*
 * Builds the localized collapse-recursion action text, passing the recursion count twice to the
 * message.
 */
@file:JvmName("MergedCalleesPanelKt")

package com.intellij.profiler.ui

import com.intellij.profiler.profilerMessage
import org.jetbrains.annotations.Nls

@Nls
fun collapseRecursionCallsActionText(count: Int): String {
  return profilerMessage("ui.collapse.recursive.call", count, count)
}
