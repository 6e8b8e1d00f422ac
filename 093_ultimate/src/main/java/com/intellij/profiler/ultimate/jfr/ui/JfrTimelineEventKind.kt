/*
 * Maps each timeline event kind to its group and a localized tooltip. Both CPU kinds share the CPU
 * group, so a group can hold several kinds.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.profilerMessage

enum class JfrTimelineEventKind(val group: JfrTimelineEventGroup, val tooltipText: String) {
  CPU_RUNNING(JfrTimelineEventGroup.CPU, profilerMessage("jfr.timeline.cpu.running.event.tooltip.text")),
  MEMORY(JfrTimelineEventGroup.MEMORY, profilerMessage("jfr.timeline.memory.event.tooltip.text")),
  CPU_SLEEPING(JfrTimelineEventGroup.CPU, profilerMessage("jfr.timeline.cpu.sleeping.event.tooltip.text")),
}
