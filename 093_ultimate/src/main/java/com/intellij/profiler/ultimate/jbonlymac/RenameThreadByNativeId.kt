/*
 * Replaces each ThreadInfo with the one found for its native id.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.model.ThreadInfo

class RenameThreadByNativeId(private val renameThreadsFunction: ThreadByNativeId) : (ThreadInfo) -> ThreadInfo {
  override fun invoke(it: ThreadInfo): ThreadInfo {
    // Only nativeId is read; every other field of the incoming ThreadInfo is dropped.
    return renameThreadsFunction(it.nativeId)
  }
}
