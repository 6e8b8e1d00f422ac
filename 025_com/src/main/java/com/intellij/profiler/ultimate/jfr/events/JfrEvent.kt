/*
 * Lists the JFR event kinds handled here, each with its recording identifier and group, and looks
 * one up by identifier.
 */
package com.intellij.profiler.ultimate.jfr.events

enum class JfrEvent(val identifier: String, val group: JfrEventGroup) {
  EXECUTION_SAMPLE("jdk.ExecutionSample", JfrEventGroup.CPU),
  ALLOC_INSIDE_TLAB("jdk.ObjectAllocationInNewTLAB", JfrEventGroup.MEMORY),
  ALLOC_OUTSIDE_TLAB("jdk.ObjectAllocationOutsideTLAB", JfrEventGroup.MEMORY),
  OBJECT_ALLOCATION_SAMPLE("jdk.ObjectAllocationSample", JfrEventGroup.MEMORY);

  companion object {
    /**
     * Returns null for a null or unknown identifier, so "jdk.CPULoad" gives null.
     */
    fun fromIdentifier(identifier: String?): JfrEvent? {
      return values().find { it.identifier == identifier }
    }
  }
}
