package com.intellij.profiler.api.monitor

/** Why the CPU and memory charts could not be shown. */
enum class CpuAndMemoryError {
  CANNOT_FIND_CURRENT_VM,
  CANNOT_CONNECT_TO_CURRENT_VM,
  UNKNOWN
}
