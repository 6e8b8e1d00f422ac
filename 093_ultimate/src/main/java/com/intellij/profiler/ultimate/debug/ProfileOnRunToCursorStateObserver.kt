/*
 * Tracks the debug processes that have a run-to-cursor profiling listener and holds the
 * application-wide on/off switch for that feature. The switch lives in CommonProfilerUISettings.
 * enableRecording and disableRecording write it and then notify each registered listener.
 * Listeners read enabled on every run to cursor.
 */
package com.intellij.profiler.ultimate.debug

import com.intellij.debugger.engine.DebugProcess
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.profiler.CommonProfilerUISettings
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
class ProfileOnRunToCursorStateObserver {
  /**
   * Concurrent map; sessions may attach or detach from any thread.
   */
  private val activeSessions = ConcurrentHashMap<DebugProcess, ProfileOnRunToCursorListener>()

  val enabled: Boolean
    get() = CommonProfilerUISettings.getInstance().state.profileDuringDebugOptions.enableRunToCursor

  /**
   * A second add for the same process replaces the earlier listener.
   */
  fun addListener(process: DebugProcess, listener: ProfileOnRunToCursorListener) {
    activeSessions[process] = listener
  }

  fun removeListener(process: DebugProcess) {
    activeSessions.remove(process)
  }

  fun hasActiveProcess(process: DebugProcess) = activeSessions.containsKey(process)

  fun enableRecording() {
    CommonProfilerUISettings.getInstance().state.profileDuringDebugOptions.enableRunToCursor = true
    activeSessions.values.forEach {
      it.recordingEnabled()
    }
  }

  fun disableRecording() {
    CommonProfilerUISettings.getInstance().state.profileDuringDebugOptions.enableRunToCursor = false
    activeSessions.values.forEach {
      it.recordingDisabled()
    }
  }

  companion object {
    fun getInstance() = service<ProfileOnRunToCursorStateObserver>()
  }
}
