/*
 * Settings form that edits the agent path, the agent option string and the native-call flag of the
 * state object it is given. The text fields are built once in init from that state. createPanel
 * lays them out and registers modified, apply and reset callbacks. Edits stay in the controls and
 * a local variable until apply copies them into the state and logs a change event. Reset copies
 * the state back into the controls.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel

class AsyncProfilerConfigurable(private val options: AsyncProfilerConfigurationStateBase) : BoundConfigurable("") {
  private val asyncAgentPath: TextFieldWithBrowseButton.NoPathCompletion
  private val asyncAgentOptions: JBTextField

  init {
    val path = TextFieldWithBrowseButton.NoPathCompletion().apply {
      val browseFolderListener = TextBrowseFolderListener(FileChooserDescriptorFactory.createSingleFileDescriptor())
      addBrowseFolderListener(browseFolderListener)
      val textField = textField
      if (textField is JBTextField) {
        // While the path is empty, the placeholder names the bundled agent version.
        textField.emptyText.text = profilerMessage("settings.async.profiler.bundled.version", options.bundledAsyncProfilerVersion)
      }

      val agentPath = options.agentPath
      // A null or empty stored path leaves the field blank, so the placeholder stays visible.
      if (!agentPath.isNullOrEmpty()) {
        textField.text = agentPath
      }
    }
    asyncAgentPath = path

    asyncAgentOptions = JBTextField(options.agentOptionsString)
  }

  override fun createPanel(): DialogPanel = panel {
    // Local copy bound to the checkbox; the state changes only when apply writes it back.
    var collectNativeCalls = options.collectNativeCalls
    // Kept so that reset can set the checkbox directly from the stored value instead of from the
    // local copy.
    lateinit var collectNativeCallsCb: Cell<JBCheckBox>

    row(profilerMessage("settings.async.profiler.agent.options")) {
      cell(asyncAgentOptions)
        .align(AlignX.FILL)
    }
    row(profilerMessage("settings.async.profiler.agent")) {
      cell(asyncAgentPath)
        .align(AlignX.FILL)
    }
    row {
      browserLink(
        profilerMessage("settings.async.profiler.readme"),
        "https://github.com/jvm-profiling-tools/async-profiler"
      )
    }
    row {
      collectNativeCallsCb = checkBox(profilerMessage("settings.async.profiler.collect.native.calls"))
        .bindSelected({ collectNativeCalls }, { collectNativeCalls = it })
    }

    // Null stored strings compare as empty, so a blank field left untouched does not count as a
    // change.
    onIsModified {
      asyncAgentPath.text != (options.agentPath ?: "") ||
      asyncAgentOptions.text != (options.agentOptionsString ?: "") ||
      collectNativeCalls != options.collectNativeCalls
    }
    onApply {
      ProfilerUsageTriggerCollector.logConfigurationsChanged(ProfilerUsageTriggerCollector.EditConfigurationsKind.CHANGE, options.configurationTypeId)

      // Blank fields are stored as empty strings, not as null.
      options.agentPath = asyncAgentPath.text
      options.agentOptionsString = asyncAgentOptions.text
      options.collectNativeCalls = collectNativeCalls
    }
    onReset {
      asyncAgentPath.text = options.agentPath ?: ""
      asyncAgentOptions.text = options.agentOptionsString ?: ""
      collectNativeCallsCb.component.isSelected = options.collectNativeCalls
    }
  }
}
