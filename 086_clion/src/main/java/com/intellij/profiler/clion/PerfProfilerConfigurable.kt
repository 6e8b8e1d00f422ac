/*
 * Settings page for the Perf profiler that edits a SimpleProfilerSettingsState: executable path,
 * sampling frequency, output directory, delete-on-exit and inline-function processing.
 * createComponent must run before isModified, reset or apply, since it creates the controls those
 * methods dereference with !!. Paths are trimmed, and null becomes an empty string on compare,
 * load and save, so whitespace-only edits don't count as changes. apply writes every control back
 * to the settings object.
 */
package com.intellij.profiler.clion

import com.intellij.ide.util.BrowseFilesListener
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.UiUtils
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.fields.IntegerField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import javax.swing.JComponent

class PerfProfilerConfigurable(protected val settings: SimpleProfilerSettingsState) : SearchableConfigurable {
  companion object {
    const val ID = "dynamic.analysis.tools.profiler"
  }

  private val profilerName = "Perf"
  /**
   * Null until createComponent runs, like the other nullable controls below.
   */
  private var profilerPathTextField: TextFieldWithBrowseButton? = null
  private var frequencyTextField: IntegerField? = null
  /**
   * Unlike the other controls, this starts non-null and is replaced in createComponent, so it
   * needs no !! later.
   */
  private var outputDirectoryTextField = TextFieldWithBrowseButton()
  private var deleteOutputOnExitCheckBox: JBCheckBox? = null
  private var processInlineFunctions: JBCheckBox? = null

  override fun getId(): String {
    return ID
  }

  override fun getDisplayName(): String {
    return profilerMessage("perf.profiler.configurable.name")
  }

  override fun getHelpTopic(): String {
    return "procedures.profiler"
  }

  override fun createComponent(): JComponent {
    // Allowed range is 0 to Int.MAX_VALUE. The default value starts as the stored frequency and is
    // moved by apply.
    frequencyTextField = IntegerField(null, 0, Int.MAX_VALUE).also {
      it.value = settings.samplingFrequency
      it.defaultValue = settings.samplingFrequency
    }

    profilerPathTextField = TextFieldWithBrowseButton().also {
      // A null stored path is shown as an empty field.
      it.text = settings.executablePath ?: ""
      val textField = it.textField

      val descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor()
      it.addActionListener(BrowseFilesListener(textField, descriptor.withTitle(profilerMessage("profiler.executable.dialog.title", profilerName))))
    }

    outputDirectoryTextField = TextFieldWithBrowseButton().also {
      // The placeholder appears while the field is empty, which is how an unset output directory
      // looks.
      UiUtils.getEmptyText(it).text = profilerMessage("profiler.data.default.output.directory.placeholder")
      it.text = settings.outputDirectory ?: ""
      it.addActionListener(BrowseFilesListener(it.textField, FileChooserDescriptorFactory.createSingleFolderDescriptor()
        .withTitle(profilerMessage("profiler.browse.directory.dialog.title"))))
    }

    return panel {
      row(profilerMessage("profiler.executable.label", profilerName)) {
        cell(profilerPathTextField!!).align(AlignX.FILL)
      }
      row(profilerMessage("profiler.sampling.frequency.label")) {
        cell(frequencyTextField!!)
          .comment(profilerMessage("profiler.sampling.frequency.note"))
          .align(AlignX.FILL)
      }
      row(profilerMessage("profiler.output.directory.label")) {
        cell(outputDirectoryTextField).align(AlignX.FILL)
      }
      row {
        checkBox(profilerMessage("profiler.delete.files.on.exit.checkbox"))
          .selected(settings.deleteOutputOnExit)
          .let { builder -> deleteOutputOnExitCheckBox = builder.component }
      }
      row {
        processInlineFunctions = checkBox(profilerMessage("profiler.show.inline.functions"))
          .comment(profilerMessage("profiler.show.inline.functions.hint"))
          .align(AlignX.FILL)
          .selected(settings.processInlineFunctions)
          .component
      }
    }
  }

  /**
   * Strings are compared after normalizeString, so a stored null path and an empty field count as
   * equal, and so do "x" and " x ". The frequency is compared by the field's current value.
   */
  override fun isModified(): Boolean {
    return normalizeString(settings.executablePath) != normalizeString(profilerPathTextField!!.text) ||
           settings.samplingFrequency != frequencyTextField!!.value ||
           normalizeString(settings.outputDirectory) != normalizeString(outputDirectoryTextField.text) ||
           settings.deleteOutputOnExit != deleteOutputOnExitCheckBox!!.isSelected ||
           settings.processInlineFunctions != processInlineFunctions!!.isSelected
  }

  override fun reset() {
    // Loads normalized values, so a stored null appears as an empty field, just as in
    // createComponent.
    profilerPathTextField!!.text = normalizeString(settings.executablePath)
    frequencyTextField!!.value = settings.samplingFrequency
    outputDirectoryTextField.text = normalizeString(settings.outputDirectory)
    deleteOutputOnExitCheckBox!!.setSelected(settings.deleteOutputOnExit)
    processInlineFunctions!!.setSelected(settings.processInlineFunctions)
  }

  override fun apply() {
    // A blank field is saved as an empty string, never as null.
    settings.executablePath = normalizeString(profilerPathTextField!!.text)
    settings.samplingFrequency = frequencyTextField!!.value
    settings.outputDirectory = normalizeString(outputDirectoryTextField.text)
    settings.deleteOutputOnExit = deleteOutputOnExitCheckBox!!.isSelected
    settings.processInlineFunctions = processInlineFunctions!!.isSelected
    // Moves the field's default to the frequency just saved, so later edits start from the applied
    // value.
    frequencyTextField!!.defaultValue = settings.samplingFrequency
  }

  /**
   * Trims whitespace and maps null to an empty string. For example, null becomes "" and "  x "
   * becomes "x".
   */
  private fun normalizeString(str: String?): String {
    return str?.trim() ?: ""
  }
}
