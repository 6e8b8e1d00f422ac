/*
 * Holds a run target's Go runtime settings as four strings and persists them through a separate
 * BaseState snapshot. getState copies the fields into a new MyState, and loadState copies them
 * back.
 */
package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeConfiguration
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent

class GoLanguageRuntimeConfiguration
  : LanguageRuntimeConfiguration("GoLanguageRuntime"), PersistentStateComponent<GoLanguageRuntimeConfiguration.MyState> {

  var goBinaryPath: String = ""
  var goPath: String = ""
  var goVersion: String = ""
  var compilationVolumeRoot: String = ""

  override fun getState(): MyState = MyState().also {
    // The binary path is stored under the state key goRoot.
    it.goRoot = goBinaryPath
    it.goPath = goPath
    it.goVersion = goVersion
    it.compilationVolumeRoot = compilationVolumeRoot
  }

  override fun loadState(state: MyState) {
    // Absent state values become empty strings, so the fields are never null.
    goBinaryPath = state.goRoot ?: ""
    goPath = state.goPath ?: ""
    goVersion = state.goVersion ?: ""
    compilationVolumeRoot = state.compilationVolumeRoot ?: ""
  }

  class MyState : BaseState() {
    var goRoot by string()
    var goPath by string()
    var goVersion by string()

    var compilationVolumeRoot by string()
  }
}
