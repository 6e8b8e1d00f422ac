/*
 * Stores the per-project Reactor settings in the project's workspace file, using this object
 * itself as the serialized state and copying loaded values onto it.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil

@State(name = "ReactorSettings", storages = [Storage("\$WORKSPACE_FILE\$")])
class ReactorSettingsImpl : ReactorSettings, PersistentStateComponent<ReactorSettingsImpl> {
  override var isStackFrameCustomizationEnabled: Boolean = true
  override var isAdvancedNonBlockingAnalysisEnabled: Boolean = true
  override var debugInitializationType: DebugInitializationType = DebugInitializationType.NONE
  /**
   * The first-debug notification sets this once it has been posted for this project.
   */
  override var isNotificationShown: Boolean = false
  override var isDebugImpossibleNotificationsEnabled: Boolean = true

  override fun getState(): ReactorSettingsImpl? {
    return this
  }

  override fun loadState(state: ReactorSettingsImpl) {
    XmlSerializerUtil.copyBean(state, this)
  }
}
