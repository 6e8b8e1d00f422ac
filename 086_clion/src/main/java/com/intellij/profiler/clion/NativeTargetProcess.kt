/*
 * Value type for a native process a profiler can attach to. Equality covers both pid and name, and
 * the secondary constructor takes them from a ProcessInfo.
 */
package com.intellij.profiler.clion

import com.intellij.execution.process.ProcessInfo
import com.intellij.profiler.api.AttachableTargetProcess

data class NativeTargetProcess(
  override val pid: Int,
  override val fullName: String) : AttachableTargetProcess {
  constructor(process: ProcessInfo) : this(process.pid, process.executableDisplayName)
}
