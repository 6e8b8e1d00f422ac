/*
 * Lists the JFR event kinds this package reads, each tied to its recorded type identifier and to
 * the group whose builder consumes it; both wall-clock kinds belong to CPU.
 */
package com.intellij.profiler.ultimate.jfr.events

@Suppress("PropertyName", "SpellCheckingInspection")
enum class JfrEvent(val identifier: String, val group: JfrEventGroup) {
  EXECUTION_SAMPLE("jdk.ExecutionSample", JfrEventGroup.CPU),
  ALLOC_INSIDE_TLAB("jdk.ObjectAllocationInNewTLAB", JfrEventGroup.MEMORY),
  ALLOC_OUTSIDE_TLAB("jdk.ObjectAllocationOutsideTLAB", JfrEventGroup.MEMORY),
  OBJECT_ALLOCATION_SAMPLE("jdk.ObjectAllocationSample", JfrEventGroup.MEMORY),
  WALL_CLOCK_BATCH("profiler.WallClockSample", JfrEventGroup.CPU),
  WALL_CLOCK_SLEEPING("profiler.WallClockSleeping", JfrEventGroup.CPU);

  companion object {
    /**
     * Linear search over the entries; an unknown or null identifier yields null.
     */
    fun fromIdentifier(identifier: String?) = entries.find { it.identifier == identifier }
  }
}
