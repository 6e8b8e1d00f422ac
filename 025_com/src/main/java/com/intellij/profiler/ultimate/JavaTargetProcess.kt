/*
 * Describes a running Java process that a profiler can attach to, built from native process info
 * plus JVM details. Its names come from the main class when one is known, else from the executable
 * name.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.api.AttachableTargetProcess

data class JavaTargetProcess(
  @NlsSafe val processInfo: ProcessInfo,
  @NlsSafe val mainClass: String,
  @NlsSafe val jvmArgs: String? = null,
  @NlsSafe val jvmFlags: String? = null,
  @NlsSafe val commandLine: String
) : AttachableTargetProcess {
  override val pid: Int
    get() = processInfo.pid

  /**
   * Keeps only the last dot-separated segment, so "com.foo.Main" gives "Main".
   */
  override val shortName: String
    get() = if (mainClass.isEmpty()) processInfo.executableName else mainClass.split('.').last()

  override val fullName: String
    get() = if (mainClass.isEmpty()) processInfo.executableName else mainClass

  /**
   * True when either JVM args or flags contain the frame pointer option; if both are null it is
   * false.
   */
  val preserveFramePointer =
    jvmArgs?.contains(PRESERVE_FRAME_POINTER_KEY) == true ||
    jvmFlags?.contains(PRESERVE_FRAME_POINTER_KEY) == true

  companion object {
    private const val PRESERVE_FRAME_POINTER_KEY = "-XX:+PreserveFramePointer"
  }
}
