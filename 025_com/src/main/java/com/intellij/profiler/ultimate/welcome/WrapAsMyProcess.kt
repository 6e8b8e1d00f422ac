/*
 * Wraps each JavaTargetProcess as MyProcess, flagging whether it descends from the current
 * process, is the current process, or is IDE-related.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.ultimate.JavaTargetProcess

internal class WrapAsMyProcess(
  private val children: Set<Int>,
  private val currentProcessId: Int,
) : (JavaTargetProcess) -> MyProcess {
  override operator fun invoke(it: JavaTargetProcess): MyProcess =
    MyProcess(it, it.pid in children, currentProcessId == it.pid, it.isIdeProcess)
}
