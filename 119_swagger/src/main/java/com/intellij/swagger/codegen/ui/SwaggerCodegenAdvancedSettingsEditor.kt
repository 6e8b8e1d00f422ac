/*
 * Edits three advanced options of a codegen run configuration: a custom templates folder, an
 * alternative JRE and extra logging. createEditor builds the panel and assigns every lateinit
 * field, so the platform must call it before resetEditorFrom or applyEditorTo. resetEditorFrom
 * copies configuration values into the widgets, and applyEditorTo writes the widget state back in
 * the opposite direction.
 */
package com.intellij.swagger.codegen.ui

import com.intellij.execution.ui.DefaultJreSelector
import com.intellij.execution.ui.JrePathEditor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.codegen.SwaggerCodegenRunConfiguration
import com.intellij.ui.layout.panel
import javax.swing.JCheckBox
import javax.swing.JComponent

class SwaggerCodegenAdvancedSettingsEditor(private val myProject: Project) :
    SettingsEditor<SwaggerCodegenRunConfiguration>() {

  /**
   * Assigned only in createEditor; reading any of these fields earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var myJrePathEditor: JrePathEditor
  private lateinit var myIsExtraLogEnabled: JCheckBox
  private lateinit var myCustomTemplatesPathField: TextFieldWithBrowseButton

  override fun resetEditorFrom(configuration: SwaggerCodegenRunConfiguration) {
    // The enabled flag decides whether the editor shows the stored path or falls back to the
    // default selector.
    myJrePathEditor.setPathOrName(
        configuration.getAlternativeJrePath(), configuration.isAlternativeJrePathEnabled()
    )
    myIsExtraLogEnabled.isSelected = configuration.isEnableLogging()
    myCustomTemplatesPathField.text = configuration.getCustomTemplatesPath()
  }

  override fun applyEditorTo(configuration: SwaggerCodegenRunConfiguration) {
    configuration.setAlternativeJrePathEnabled(myJrePathEditor.isAlternativeJreSelected)
    // A null path or name from the editor is stored as an empty string, so the configuration never
    // receives null.
    configuration.setAlternativeJrePath(myJrePathEditor.jrePathOrName ?: "")
    configuration.setEnableLogging(myIsExtraLogEnabled.isSelected)
    configuration.setCustomTemplatesPath(myCustomTemplatesPathField.text)
  }

  override fun createEditor(): JComponent {
    // Supplies the project SDK as the JRE used when no alternative is selected.
    val defaultSdkSelector = DefaultJreSelector.projectSdk(myProject)
    myJrePathEditor = JrePathEditor(defaultSdkSelector)

    return panel {
      row(SwaggerBundle.message("run.configuration.codegen.custom.templates.path")) {
        // The single-folder descriptor lets the user pick only a directory as the templates path.
        myCustomTemplatesPathField =
            textFieldWithBrowseButton(
                    fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor()
                )
                .component
      }
      row { myJrePathEditor(grow) }
      row {
        myIsExtraLogEnabled =
            checkBox(SwaggerBundle.message("run.configuration.codegen.show.extra.log")).component
      }
    }
  }
}
