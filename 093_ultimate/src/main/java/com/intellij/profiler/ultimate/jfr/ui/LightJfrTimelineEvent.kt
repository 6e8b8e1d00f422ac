/*
 * Models lightweight timeline events as a sealed hierarchy with one subclass per event kind, each
 * storing only a start and an integer duration. fromKind picks the subclass for a kind, and that
 * subclass reports the same kind back.
 */
package com.intellij.profiler.ultimate.jfr.ui

sealed class LightJfrTimelineEvent(override val start: Long, private val duration: Int = 0) : JFRTimelineEvent() {
  /**
   * Each event is its own content, so no separate payload object exists.
   */
  override val content: LightJfrTimelineEvent get() = this

  /**
   * End is derived: start 100 with duration 5 gives 105, and the default duration 0 makes a point
   * event.
   */
  override val end: Long get() = start + duration

  class CpuRunning(start: Long, duration: Int = 0) : LightJfrTimelineEvent(start, duration) {
    override val kind: JfrTimelineEventKind get() = JfrTimelineEventKind.CPU_RUNNING
  }

  class CpuSleeping(start: Long, duration: Int = 0) : LightJfrTimelineEvent(start, duration) {
    override val kind: JfrTimelineEventKind get() = JfrTimelineEventKind.CPU_SLEEPING
  }

  class Memory(start: Long, duration: Int = 0) : LightJfrTimelineEvent(start, duration) {
    override val kind: JfrTimelineEventKind get() = JfrTimelineEventKind.MEMORY
  }

  companion object {
    /**
     * The when covers every enum constant without an else, so a new kind will not compile until it
     * gets a branch here.
     */
    fun fromKind(kind: JfrTimelineEventKind, start: Long, duration: Int = 0): LightJfrTimelineEvent =
      when (kind) {
        JfrTimelineEventKind.CPU_RUNNING -> CpuRunning(start, duration)
        JfrTimelineEventKind.CPU_SLEEPING -> CpuSleeping(start, duration)
        JfrTimelineEventKind.MEMORY -> Memory(start, duration)
      }
  }
}
