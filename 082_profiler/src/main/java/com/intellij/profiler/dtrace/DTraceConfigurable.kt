/*
 * Settings page that edits the dtrace executable path, sampling frequency and default command-line
 * arguments held in a SimpleProfilerSettingsState. The three fields are filled from the settings
 * when the object is built, and createComponent lays them out. isModified compares the field
 * contents with the settings, apply writes the fields back, and reset reloads them. A null
 * executable path is shown as an empty field.
 */
package com.intellij.profiler.dtrace

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.profilerMessage
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.fields.IntegerField
import com.intellij.ui.components.textFieldWithBrowseButton
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import org.jetbrains.annotations.Nls

class DTraceConfigurable(private val settings: SimpleProfilerSettingsState) : SearchableConfigurable {
  private val executable = textFieldWithBrowseButton(
    null,
    FileChooserDescriptorFactory
      .createSingleFileDescriptor().withTitle(profilerMessage("dtrace.executable"))
  ).apply { text = settings.executablePath ?: "" }
  /**
   * Accepts 0 through Int.MAX_VALUE, and its default is the frequency stored when the page is
   * built.
   */
  private val frequency = IntegerField(null, 0, Int.MAX_VALUE).apply {
    value = settings.samplingFrequency
    defaultValue = settings.samplingFrequency
  }
  /**
   * Read from settings.defaultCmdArgs on each access. isModified and reset compare with this joined
   * string.
   */
  @get:NlsSafe private val commandLineStr: String get() = settings.defaultCmdArgs.joinToString(" ")
  private val commandLine = JBTextField(commandLineStr)

  override fun getId() = ID

  /**
   * A null path counts as "", so an empty field against a null path is not reported as modified.
   */
  override fun isModified() = executable.text != (if (null == settings.executablePath) "" else settings.executablePath)
    || frequency.value != settings.samplingFrequency
    || commandLine.text != commandLineStr

  override fun getDisplayName() = profilerMessage("dtrace.name")

  override fun createComponent(): DialogPanel = panel {
    row(profilerMessage("dtrace.executable").withTrailingColon()) {
      cell(executable).align(AlignX.FILL)
    }
    row(profilerMessage("dtrace.sampling.frequency").withTrailingColon()) {
      cell(frequency).comment(profilerMessage("dtrace.comment.sample.per.second")).align(AlignX.FILL)
    }
    row(profilerMessage("dtrace.command.line.arguments").withTrailingColon()) {
      cell(commandLine).comment(profilerMessage("dtrace.comment.command.line")).align(AlignX.FILL)
    }
  }

  @Nls
  private fun String.withTrailingColon() = "$this:"

  override fun apply() {
    // An empty field stores "" rather than null.
    settings.executablePath = executable.text
    settings.samplingFrequency = frequency.value
    // Splits on each single space, so "-q  -x" becomes ["-q", "", "-x"] and empty text becomes
    // [""]. Joining with " " gives the same text back, so isModified stays false after apply.
    settings.defaultCmdArgs = commandLine.text.split(' ').toMutableList()
  }

  override fun reset() {
    executable.text = settings.executablePath ?: ""
    frequency.value = settings.samplingFrequency
    commandLine.text = commandLineStr
  }

  companion object {
    const val ID = "dynamic.analysis.tools.profiler.dtrace"
  }
}
