/*
 * Lists the two timeline event groups, CPU and memory, each with a localized display name.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.profilerMessage

enum class JfrTimelineEventGroup(val groupName: String) {
  CPU(profilerMessage("jfr.timeline.cpu.events.display.name")),
  MEMORY(profilerMessage("jfr.timeline.memory.events.display.name")),
}
