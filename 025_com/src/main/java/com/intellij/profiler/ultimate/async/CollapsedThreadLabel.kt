/*
 * Builds a bracketed thread label from the name and native id: main and 0x1a give [main tid=0x1a],
 * and both empty give [].
 */
package com.intellij.profiler.ultimate.async

import com.intellij.profiler.model.ThreadInfo

internal object CollapsedThreadLabel : Function1<ThreadInfo, String> {
  override fun invoke(it: ThreadInfo): String {
    val thread = buildString {
      if (it.name.isNotEmpty()) {
        append(it.name)
      }
      if (it.nativeId.isNotEmpty()) {
        if (isNotEmpty()) {
          append(" ")
        }
        append("tid=" + it.nativeId)
      }
    }
    return "[$thread]"
  }
}
