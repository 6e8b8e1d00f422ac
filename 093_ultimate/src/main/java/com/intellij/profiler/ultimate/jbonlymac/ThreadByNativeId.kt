/*
 * Looks up a ThreadInfo by native id among the known threads.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.model.ThreadInfo

class ThreadByNativeId(private val threads: List<ThreadInfo>) : (String) -> ThreadInfo {
  override fun invoke(oldName: String): ThreadInfo {
    // Duplicate ids resolve to the last entry; unknown ids fall back to NativeThread.fromId.
    return threads.lastOrNull { it.nativeId == oldName } ?: NativeThread.fromId(oldName)
  }
}
