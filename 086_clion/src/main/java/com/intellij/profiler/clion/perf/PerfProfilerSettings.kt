/*
 * Keeps the perf profiler settings as application-level persistent state in PerfProfiler.xml, with
 * roaming turned off. The platform calls getState to save the settings and loadState to restore
 * them. Other code reads the current values through the instance service lookup.
 */
package com.intellij.profiler.clion.perf

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState

@State(name = "PerfProfilerSettings", storages = [Storage("PerfProfiler.xml", roamingType = RoamingType.DISABLED)])
class PerfProfilerSettings : PersistentStateComponent<SimpleProfilerSettingsState> {

  /**
   * Holds PerfUtils.defaultPerfSettings until saved state is loaded; loadState then replaces the
   * whole object.
   */
  private var myState = PerfUtils.defaultPerfSettings

  override fun getState() = myState

  override fun loadState(state: SimpleProfilerSettingsState) {
    myState = state
  }

  companion object {
    @JvmStatic
    val instance: PerfProfilerSettings
      get() = ApplicationManager.getApplication().getService(PerfProfilerSettings::class.java)
  }
}
