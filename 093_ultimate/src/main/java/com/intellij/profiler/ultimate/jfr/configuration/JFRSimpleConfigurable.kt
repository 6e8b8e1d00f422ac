/*
 * Edits a JFRConfigurationState through a form with three radio buttons, a custom settings file
 * field and a VM options editor. The stored startSetting string encodes the choice: null or
 * "default" selects button 0, "profile" selects button 1, and any other string counts as a custom
 * file path. reset copies the state into the controls, isModified compares the controls with it,
 * and apply writes them back.
 */
package com.intellij.profiler.ultimate.jfr.configuration

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.textFieldWithBrowseButton
import com.intellij.ui.layout.panel
import com.intellij.util.ui.UIUtil
import javax.swing.ButtonGroup
import javax.swing.JComponent

class JFRSimpleConfigurable(private val options: JFRConfigurationState) : UnnamedConfigurable {

  /**
   * The list order sets the indexes 0, 1 and 2 that selectedButton returns and that apply maps
   * back to setting strings.
   */
  private val startSettingsButtons = listOf("Default", "Profile", "Custom settings file:").map(::JBRadioButton)
  private val startSettingsGroup = ButtonGroup().apply {
    startSettingsButtons.forEach(::add)
    UIUtil.setSelectedButton(this, selectedButton(options.startSetting))
  }

  private val customSettingsFileField: TextFieldWithBrowseButton =
    textFieldWithBrowseButton(
      null,
      browseDialogTitle = "Choose JFR configuration",
      fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileDescriptor()
    ).apply {
      text = customSettingsFile(options.startSetting)
    }

  /**
   * The options are split at commas for editing and joined again with commas.
   */
  private val optionsTextField = RawCommandLineEditor(
    { text -> text.split(",") },
    { it.joinToString(",") }
  ).apply {
    text = options.flightRecorderOptions
  }

  // index of the radio button matching the stored start setting: 0 - default, 1 - profile, 2 - custom file
  private fun selectedButton(startSetting: String?) = when (startSetting) {
    null, "default" -> 0
    "profile" -> 1
    else -> 2
  }

  /**
   * The file text is filled only for a custom path: "/tmp/my.jfc" gives "/tmp/my.jfc", while
   * "profile" or null gives "".
   */
  private fun customSettingsFile(startSetting: String?) = startSetting.takeIf { selectedButton(it) == 2 }.orEmpty()

  override fun createComponent(): JComponent = panel {
    row("Profiling Settings:") {
      row {
        startSettingsButtons[0](comment = profilerMessage("jfr.default.settings.comment"))
      }
      row {
        startSettingsButtons[1](comment = profilerMessage("jfr.profile.settings.comment"))
      }
      row {
        startSettingsButtons[2]()
        customSettingsFileField()
      }
    }
    row("Profiling VM Options:") {
      optionsTextField(growX, comment = "<a href=\"https://docs.oracle.com/javase/10/tools/java.htm\">VM Options List</a>")
    }
  }

  /**
   * The file field counts only while button 2 is selected, so text left there after picking a
   * preset is not a change; null stored options compare as empty.
   */
  override fun isModified(): Boolean =
    // consider any selected button different from the currently used setting
    UIUtil.getSelectedButton(startSettingsGroup) != selectedButton(options.startSetting) ||

    // consider another sting in custom settings different from the currently used
    UIUtil.getSelectedButton(startSettingsGroup) == 2 &&
    customSettingsFileField.text != customSettingsFile(options.startSetting) ||

    optionsTextField.text != options.flightRecorderOptions.orEmpty()

  override fun apply() {
    options.startSetting = when (UIUtil.getSelectedButton(startSettingsGroup)) {
      0 -> "default"
      1 -> "profile"
      else -> customSettingsFileField.text
    }

    options.flightRecorderOptions = optionsTextField.text
  }

  override fun reset() {
    UIUtil.setSelectedButton(startSettingsGroup, selectedButton(options.startSetting))
    customSettingsFileField.text = customSettingsFile(options.startSetting)
    optionsTextField.text = options.flightRecorderOptions.orEmpty()
  }
}
