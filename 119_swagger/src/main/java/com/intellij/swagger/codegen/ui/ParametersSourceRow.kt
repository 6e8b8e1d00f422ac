package com.intellij.swagger.codegen.ui

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.swagger.SwaggerBundle
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.layout.Row
import javax.swing.ButtonGroup
import javax.swing.JPanel

/**
 * The generation parameters: one of two radio buttons picks an options file (its path field) or the table of
 * parameters (its panel with the toolbar).
 */
internal class ParametersSourceRow(
  private val editor: SwaggerCodegenSettingsEditor,
  private val parametersPanel: JPanel
) : (Row) -> Unit {
  override fun invoke(row: Row) {
    with(row) {
      val group = ButtonGroup()
      editor.myConfigurationPathRadioButton = JBRadioButton(SwaggerBundle.message("run.configuration.codegen.parameters.from.file"))
      editor.myParametersTableRadioButton = JBRadioButton(SwaggerBundle.message("run.configuration.codegen.parameters.from.table"), true)
      group.add(editor.myConfigurationPathRadioButton)
      group.add(editor.myParametersTableRadioButton)
      editor.myConfigurationPathRadioButton(grow)
      editor.myGenerationParametersPathField =
        textFieldWithBrowseButton(fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileDescriptor()).component
      editor.myParametersTableRadioButton(grow)
      parametersPanel(grow)
    }
  }
}
