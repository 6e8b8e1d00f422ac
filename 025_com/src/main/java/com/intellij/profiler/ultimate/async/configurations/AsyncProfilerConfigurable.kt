/*
 * Settings UI that edits the agent path and agent options of a profiler configuration state. The
 * two text fields start from the state's values, isModified compares them with the state, apply
 * writes them back after logging the change, and reset reloads them.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.panel
import javax.swing.JComponent

internal class AsyncProfilerConfigurable(private val options: AsyncProfilerConfigurationStateBase) : UnnamedConfigurable {
  /**
   * The field stays empty unless a custom path is stored, and its placeholder then names the
   * bundled version, because an empty path selects the bundled agent.
   */
  private val asyncAgentPath = TextFieldWithBrowseButton.NoPathCompletion().apply {
    addBrowseFolderListener(TextBrowseFolderListener(FileChooserDescriptorFactory.createSingleFileDescriptor()))
    ((textField as? JBTextField)?.emptyText)?.setText(profilerMessage("settings.async.profiler.bundled.version", options.bundledAsyncProfilerVersion))
    if (!options.agentPath.isNullOrEmpty()) {
      textField.text = options.agentPath
    }
  }
  private val asyncAgentOptions = JBTextField(options.agentOptionsString)

  override fun createComponent(): JComponent = panel {
    row(profilerMessage("settings.async.profiler.agent.options")) { asyncAgentOptions() }
    row(profilerMessage("settings.async.profiler.agent")) { asyncAgentPath() }
    row(init = AsyncProfilerConfigurableCreateComponentClosure1x3)
  }

  override fun isModified(): Boolean {
    // orEmpty makes a null stored value equal to an empty field, so an untouched form is not
    // reported as modified.
    return asyncAgentPath.text != options.agentPath.orEmpty() ||
           asyncAgentOptions.text != options.agentOptionsString.orEmpty()
  }

  override fun apply() {
    // Logged before the write and on every apply, whether or not the values differ.
    ProfilerUsageTriggerCollector.logConfigurationsChanged(ProfilerUsageTriggerCollector.EditConfigurationsKind.CHANGE,
                                                           options.configurationTypeId)
    // An empty field is stored as an empty string, which getNativeAgentPath treats like null.
    options.agentPath = asyncAgentPath.text
    options.agentOptionsString = asyncAgentOptions.text
  }

  override fun reset() {
    // Nulls become empty fields, so a null path leaves the bundled-version placeholder visible.
    asyncAgentPath.text = options.agentPath.orEmpty()
    asyncAgentOptions.text = options.agentOptionsString.orEmpty()
  }
}
