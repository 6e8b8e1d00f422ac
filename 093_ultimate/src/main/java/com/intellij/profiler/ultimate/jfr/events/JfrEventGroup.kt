/*
 * Defines the event groups shown in the profiler, each with a localized display name, a fixed id
 * and a factory for the builder that consumes its events.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.profilerMessage
import org.jetbrains.annotations.Nls

enum class JfrEventGroup(val groupName: @Nls String, val id: String) {
  CPU(profilerMessage("jfr.event.cpu.samples.display.name"), "cpuEvents") {
    // CPU, WALL_CPU and WALL_TOTAL all create the same combined CPU builder, which itself decides
    // which of these groups its results carry.
    override fun createBuilder(project: Project?): JfrCpuAllEventsTypeBuilder = JfrCpuAllEventsTypeBuilder(project)
  },
  MEMORY(profilerMessage("jfr.event.memory.allocations.display.name"), "memoryAllocations") {
    // Memory is the only group whose builder is given the group itself.
    override fun createBuilder(project: Project?): JfrMemoryAllocationEventTypeBuilder = JfrMemoryAllocationEventTypeBuilder(this, project)
  },
  WALL_CPU(profilerMessage("jfr.event.wall.cpu.display.name"), "wallClockCpu") {
    override fun createBuilder(project: Project?): JfrCpuAllEventsTypeBuilder = JfrCpuAllEventsTypeBuilder(project)
  },
  WALL_TOTAL(profilerMessage("jfr.event.wall.total.display.name"), "wallClockTotal") {
    override fun createBuilder(project: Project?): JfrCpuAllEventsTypeBuilder = JfrCpuAllEventsTypeBuilder(project)
  };

  /**
   * Project defaults to null, and the builders accept a null project.
   */
  abstract fun createBuilder(project: Project? = null): JfrEventTypesBuilder
}
