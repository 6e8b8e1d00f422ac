/*
 * Supplies the fixed title and identifier of the events profiler tab, with the identifier also
 * exposed as the compile-time constant ID.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.profiler.ultimate.profilerMessage

object JFREventsTabNameWithId : ProfilerTabComponentNameWithId {

  const val ID = "jfrEvents"

  override val title = profilerMessage("jfr.ui.tab.events")
  override val id: String = ID
}
