/*
 * Describes a running JVM that a profiler can attach to, taking its identity from the process info
 * and its display name from the main class. It also records whether the JVM was started with frame
 * pointers preserved.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.api.AttachableTargetProcess

@Suppress("UnstableApiUsage")
data class JavaTargetProcess(
  @NlsSafe val processInfo: ProcessInfo,
  @NlsSafe val mainClass: String,
  @NlsSafe val jvmArgs: String? = null,
  @NlsSafe val jvmFlags: String? = null,
  @NlsSafe val commandLine: String
) : AttachableTargetProcess {
  override val pid get() = processInfo.pid
  /**
   * Computed once at construction; an empty main class falls back to the executable name.
   */
  override val fullName = if (mainClass.isEmpty()) processInfo.executableName else mainClass
  /**
   * Keeps the last dot-separated segment, so "com.example.App" gives "App".
   */
  override val shortName get() = if (mainClass.isEmpty()) processInfo.executableName else mainClass.split('.').last()

  /**
   * A missing argument string counts as false, and the flag may appear anywhere in either string.
   */
  val preserveFramePointer = jvmArgs?.contains(PRESERVE_FRAME_POINTER_KEY) == true || jvmFlags?.contains(PRESERVE_FRAME_POINTER_KEY) == true

  companion object {
    private const val PRESERVE_FRAME_POINTER_KEY = "-XX:+PreserveFramePointer"
  }
}
