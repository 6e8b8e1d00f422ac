package com.intellij.profiler.statistics

/**
 * The enum class represents the possible origins of capturing memory snapshot.
 *
 * [WELCOME_SCREEN] - capturing memory snapshot initialized from the "Welcome" screen
 * [CPU_MEMORY_TAB] - capturing memory snapshot initialized via the CPU and memory tab
 */
enum class CaptureMemorySnapshotOrigin {
  /**
   * Only these two origins exist, so any new entry point for capturing a memory snapshot needs a
   * new constant here.
   */
  WELCOME_SCREEN,
  CPU_MEMORY_TAB
}
