/*
 * Gives the JFR events tab its id and a localized title, so that tab can be recognized as the
 * selected one.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.profiler.ultimate.profilerMessage

internal object JFREventsTabNameWithId : ProfilerTabComponentNameWithId {
  override val title: String = profilerMessage("jfr.ui.tab.events")

  override val id: String = ID

  /**
   * The id property returns this constant, so code that compares against ID matches this tab.
   */
  const val ID = "jfrEvents"
}
