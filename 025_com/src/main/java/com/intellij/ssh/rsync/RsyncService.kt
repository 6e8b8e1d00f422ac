/*
 * Keeps application-wide rsync settings: the executable path, the remote shell and the option
 * string, which the platform persists under the RsyncSettings state name. The three public
 * properties read and write one private State object. getState hands out a copy of that object,
 * and loadState copies saved values back into the same instance.
 */
package com.intellij.ssh.rsync

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Storage

@Service(Service.Level.APP)
@com.intellij.openapi.components.State(name = "RsyncSettings", storages = [Storage("other.xml")])
class RsyncService : PersistentStateComponent<RsyncService.State> {
  data class State(
    var rsyncPath: String = "rsync",
    var shellPath: String = "ssh",
    var options: String = "-zar"
  ) {
    fun load(state: State) {
      this.rsyncPath = state.rsyncPath
      this.shellPath = state.shellPath
      this.options = state.options
    }
  }

  private val state = State()

  var rsyncPath: String
    get() = state.rsyncPath
    set(value) { state.rsyncPath = value }

  var shellPath: String
    get() = state.shellPath
    set(value) { state.shellPath = value }

  var options: String
    get() = state.options
    set(value) { state.options = value }

  override fun getState(): State {
    // Returns a copy, so edits to the returned object do not reach the live settings.
    return state.copy()
  }

  override fun loadState(state: State) {
    this.state.load(state)
  }

  companion object {
    @JvmStatic
    fun getInstance(): RsyncService {
      return ApplicationManager.getApplication().getService(RsyncService::class.java)
    }
  }
}
