/*
 * Stores the settings of an SSH run target: the name of an SSH config, a project root path on the
 * target and an rsync flag. getState copies the three fields into a fresh MyState snapshot, and
 * loadState copies them back, turning missing strings into empty ones. The SSH config itself is
 * never held here. findSshConfig looks it up by name through SshConfigManager on every call, and
 * findRemoteCredentials and the file browser build on that lookup, so a renamed or deleted config
 * makes them yield null.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target

import com.intellij.execution.target.BrowsableTargetEnvironmentConfiguration
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.remote.RemoteCredentials
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.config.unified.SshConfigManager
import java.awt.Component
import java.awt.event.ActionListener

class SshTargetEnvironmentConfiguration : TargetEnvironmentConfiguration(SshTargetType.TYPE_ID), PersistentStateComponent<SshTargetEnvironmentConfiguration.MyState>, BrowsableTargetEnvironmentConfiguration {

  /**
   * Only the config's name is kept, and an empty string means no config is selected.
   */
  @Volatile
  private var serverName: String = ""

  @Volatile
  var projectRootOnTarget: String = ""

  @Volatile
  var useRsync: Boolean = false

  override fun getState(): MyState {
    val myState = MyState()
    myState.serverName = serverName
    myState.projectRootOnTarget = projectRootOnTarget
    myState.useRsync = useRsync
    return myState
  }

  override fun loadState(state: MyState) {
    // Null strings from stored state become empty strings, so the public fields are never null.
    serverName = state.serverName ?: ""
    projectRootOnTarget = state.projectRootOnTarget ?: ""
    useRsync = state.useRsync
  }

  fun setSshConfig(sshConfig: SshConfig?) {
    // Passing null clears the selection to an empty name.
    this.serverName = sshConfig?.name ?: ""
  }

  fun findSshConfig(project: Project?): SshConfig? {
    val sshConfigManager = SshConfigManager.getInstance(project)
    // The lookup runs on every call, so later edits in the config manager are picked up.
    return sshConfigManager.findConfigByName(serverName)
  }

  fun findRemoteCredentials(project: Project?): RemoteCredentials? {
    val sshConfig = findSshConfig(project)
    return sshConfig?.copyToCredentials()
  }

  class MyState : BaseState() {
    var serverName: String? by string()
    var projectRootOnTarget: String? by string()
    var useRsync: Boolean by property(false)
  }

  override fun <T : Component> createBrowser(project: Project,
                                             title: String,
                                             textComponentAccessor: TextComponentAccessor<T>,
                                             component: T): ActionListener {
    // The lambda postpones the lookup until the browse action fires, so the browser uses whatever
    // config the name resolves to at click time.
    return SshTargetType.createFileBrowser(project, { findSshConfig(project) }, title, textComponentAccessor, component)
  }
}
