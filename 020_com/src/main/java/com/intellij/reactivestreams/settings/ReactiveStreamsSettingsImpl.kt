/*
 * Stores the per-project settings in the workspace file under "ReactorSettings". By default,
 * stack-frame customization, non-blocking analysis and impossibility warnings are on, debug
 * initialization is NONE, and the first-debug notice is not yet shown.
 */
package com.intellij.reactivestreams.settings

import com.intellij.frameworks.reactor.settings.DebugInitializationType
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil

@State(name = "ReactorSettings", storages = [Storage("\$WORKSPACE_FILE\$")])
class ReactiveStreamsSettingsImpl : ReactiveStreamsSettings, PersistentStateComponent<ReactiveStreamsSettingsImpl> {
  override var isStackFrameCustomizationEnabled: Boolean = true
  override var isAdvancedNonBlockingAnalysisEnabled: Boolean = true
  override var debugInitializationType: DebugInitializationType = DebugInitializationType.NONE
  override var isNotificationShown: Boolean = false
  override var isDebugImpossibleNotificationsEnabled: Boolean = true

  override fun getState(): ReactiveStreamsSettingsImpl? {
    return this
  }

  /**
   * copyBean overwrites this instance's properties with the deserialized ones, so code holding the
   * service keeps a current reference.
   */
  override fun loadState(state: ReactiveStreamsSettingsImpl) {
    XmlSerializerUtil.copyBean(state, this)
  }
}
