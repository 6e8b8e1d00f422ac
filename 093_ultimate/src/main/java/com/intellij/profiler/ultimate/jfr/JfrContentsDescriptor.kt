/*
 * Immutable value holding flags, an optional wall-clock interval, a start time and DllDebugInfo
 * entries for a JFR recording.
 */
package com.intellij.profiler.ultimate.jfr

data class JfrContentsDescriptor(
  val areNativeStacksDevalued: Boolean,
  val isWinAsync: Boolean,
  val isJetBrainsRuntime: Boolean,
  val wallClockInterval: Int?,
  val hasFakeNativeEvents: Boolean,
  val startTimeMs: Long,
  val unresolvedWinDlls: List<DllDebugInfo>
)
