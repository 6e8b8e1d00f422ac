/*
 * Adds a check on top of the sampling builder's validation: a CPU sample is accepted only if its
 * state field is one of the two listed states.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.project.Project

class JfrCpuSamplingEventTypeBuilder(group: JfrEventGroup, project: Project? = null) : JfrSamplingEventTypeBuilder(group, project) {
  private companion object {
    @Deprecated("")
    const val STATE_RUNNABLE = "STATE_RUNNABLE"

    @Deprecated("")
    const val STATE_SLEEPING = "STATE_SLEEPING"
  }

  private val stateAccessor = accessor<String>(JfrCpuSamplingEventTypeBuilderStateAccessorClosure)

  override fun validate(event: JfrEvent, values: Array<Any>): Boolean {
    // The state accessor is looked up per event, so setDataStructure must have run for this event,
    // or the lookup throws.
    return super.validate(event, values) && stateAccessor(event).get(values) in listOf(STATE_RUNNABLE, STATE_SLEEPING)
  }
}
