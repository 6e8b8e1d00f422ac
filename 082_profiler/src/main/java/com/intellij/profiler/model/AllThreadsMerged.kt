package com.intellij.profiler.model

import com.intellij.profiler.profilerMessage

/**
 * The key of the tree that merges every thread's tree into one.
 */
object AllThreadsMerged : ThreadInfo {
  override val nativeId: String = ""
  override val name: String
    get() = profilerMessage("ui.threadlist.all.threads.merged")

  override fun toString(): String = "AllThreadsMerged"
}
