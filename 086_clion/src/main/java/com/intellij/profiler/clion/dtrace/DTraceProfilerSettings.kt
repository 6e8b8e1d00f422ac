/*
 * Application-wide persisted state for the DTrace profiler, kept in DTraceProfiler.xml with
 * roaming disabled. It starts from defaultDTraceSettings until the platform loads saved state
 * through loadState.
 */
package com.intellij.profiler.clion.dtrace

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState
import com.intellij.profiler.dtrace.defaultDTraceSettings
import kotlin.jvm.JvmStatic

@State(name = "DTraceProfilerSettings", storages = [Storage(value = "DTraceProfiler.xml", roamingType = RoamingType.DISABLED)])
class DTraceProfilerSettings : PersistentStateComponent<SimpleProfilerSettingsState> {

  private var myState = defaultDTraceSettings

  override fun getState() = myState

  /**
   * Replaces the whole state reference, so no fields are merged with the defaults.
   */
  override fun loadState(state: SimpleProfilerSettingsState) {
    myState = state
  }

  companion object {
    /**
     * Looks up the application service, and JvmStatic lets Java callers use it without the
     * Companion.
     */
    @JvmStatic
    fun getInstance(): DTraceProfilerSettings =
      ApplicationManager.getApplication().getService(DTraceProfilerSettings::class.java)
  }
}
