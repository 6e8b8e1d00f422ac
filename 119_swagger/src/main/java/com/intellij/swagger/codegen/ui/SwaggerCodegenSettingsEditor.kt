/*
 * Builds and backs the settings form of a code-generation run configuration. createEditor creates
 * every field and lays them out, so it must run before resetEditorFrom or applyEditorTo, which
 * copy values between the stored configuration and those fields. getCodegenConfiguration reads the
 * live generator, language and project JDK values, so the completion providers for the language
 * field and the parameter table work from whatever is typed at that moment.
 */
package com.intellij.swagger.codegen.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.swagger.SwDownloadableFileType
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.codegen.CodegenConfiguration
import com.intellij.swagger.codegen.SwConfigurationType
import com.intellij.swagger.codegen.SwaggerCodegenRunConfiguration
import com.intellij.swagger.codegen.completion.CodegenCompletionTextField
import com.intellij.swagger.codegen.completion.CodegenLanguagesCompletionProvider
import com.intellij.swagger.codegen.completion.CodegenParametersCompletionProvider
import com.intellij.swagger.codegen.getJdkPath
import com.intellij.swagger.codegen.substituteUrlIfNeeded
import com.intellij.ui.TableUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.panel
import java.awt.Dimension
import javax.swing.JComponent

class SwaggerCodegenSettingsEditor(
    private val myProject: Project
) : SettingsEditor<SwaggerCodegenRunConfiguration>() {

    /**
     * Assigned only in createEditor; reading any of these earlier throws
     * UninitializedPropertyAccessException. Internal visibility lets other code in the module
     * reach them.
     */
    internal lateinit var mySpecificationPathField: TextFieldWithBrowseButton
    internal lateinit var myGenerateToField: TextFieldWithBrowseButton
    internal lateinit var myGeneratorPathField: JBTextField
    internal lateinit var myLanguageField: CodegenCompletionTextField

    internal lateinit var myGenerationParametersPathField: TextFieldWithBrowseButton
    internal lateinit var myGenerationParametersTableView: CliParametersTableView

    /**
     * The pair decides whether parameters come from a file path or from the table.
     */
    internal lateinit var myConfigurationPathRadioButton: JBRadioButton
    internal lateinit var myParametersTableRadioButton: JBRadioButton

    /**
     * Both the parameter file path and the table rows are loaded whatever type is selected, so
     * switching the radio buttons keeps both sets of values.
     */
    override fun resetEditorFrom(configuration: SwaggerCodegenRunConfiguration) {
        myGenerateToField.text = configuration.getGenerateToPath()
        myGeneratorPathField.text = configuration.getGeneratorPath()
        mySpecificationPathField.text = configuration.getSpecificationPath()
        selectActiveConfigurationType(configuration.getConfigurationType())
        myGenerationParametersPathField.text = configuration.getConfigurationPath()
        myGenerationParametersTableView.setParameters(configuration.getGenerationParameters())
        myLanguageField.text = configuration.getLanguage()
    }

    /**
     * Both parameter sources are saved regardless of the selected type; only the stored type says
     * which one applies.
     */
    override fun applyEditorTo(configuration: SwaggerCodegenRunConfiguration) {
        configuration.setGenerateToPath(myGenerateToField.text)
        configuration.setGeneratorPath(myGeneratorPathField.text)
        configuration.setSpecificationPath(mySpecificationPathField.text)
        configuration.setConfigurationType(getSelectedConfigurationType())
        configuration.setConfigurationPath(myGenerationParametersPathField.text)
        configuration.setGenerationParameters(myGenerationParametersTableView.items)
        configuration.setLanguage(myLanguageField.text)
    }

    private fun selectActiveConfigurationType(typeToSelect: SwConfigurationType) {
        when (typeToSelect) {
            SwConfigurationType.FILE -> myConfigurationPathRadioButton.isSelected = true
            SwConfigurationType.CLI_PARAMETERS -> myParametersTableRadioButton.isSelected = true
        }
    }

    /**
     * Only the file button is checked, so any other state, including neither button being
     * selected, yields CLI_PARAMETERS.
     */
    private fun getSelectedConfigurationType(): SwConfigurationType {
        return if (myConfigurationPathRadioButton.isSelected) SwConfigurationType.FILE else SwConfigurationType.CLI_PARAMETERS
    }

    /**
     * Built fresh on each call from the current field text. The generator text may be replaced by
     * the downloadable jar value before trimming, and jdkPath stays null when the project gives no
     * JDK path.
     */
    internal fun getCodegenConfiguration(): CodegenConfiguration {
        val jdkPath = getJdkPath(myProject)?.trim()
        val jarPath = myGeneratorPathField.text.substituteUrlIfNeeded(SwDownloadableFileType.SWAGGER_CODEGEN_JAR).trim()
        val language = myLanguageField.text.trim()

        return CodegenConfiguration(jdkPath, jarPath, language)
    }

    override fun createEditor(): JComponent {
        // Read-only, so its text is set only through the gear-button actions or resetEditorFrom.
        myGeneratorPathField = JBTextField().also { it.isEditable = false }
        // The method reference defers reading the generator and language until completion is
        // requested.
        myLanguageField =
            CodegenCompletionTextField(myProject, CodegenLanguagesCompletionProvider(myProject, this::getCodegenConfiguration))
        // Each table cell editor gets its own completion field whose parameter suggestions come
        // from this editor's current configuration.
        myGenerationParametersTableView =
            CliParametersTableView {
                CodegenCompletionTextField(
                    myProject, CodegenParametersCompletionProvider(myProject, CurrentCodegenConfiguration(this))
                )
            }

        // Add and remove act directly on the table view, and reordering is turned off.
        // MIN_TABLE_SIZE gives a preferred size of 100 by 100.
        val myParametersPanel = ToolbarDecorator.createDecorator(myGenerationParametersTableView)
            .setAddAction { myGenerationParametersTableView.addParameter() }
            .setRemoveAction { TableUtil.removeSelectedItems(myGenerationParametersTableView) }
            .disableUpDownActions()
            .setPreferredSize(Dimension(MIN_TABLE_SIZE, MIN_TABLE_SIZE)).createPanel()

        return panel {
            row(SwaggerBundle.message("run.configuration.codegen.specification.path")) {
                mySpecificationPathField = textFieldWithBrowseButton(fileChooserDescriptor = createSpecificationChooserDescriptor())
                    .component
            }
            row(SwaggerBundle.message("run.configuration.codegen.generate.to")) {
                // Starts at the project base path, or empty when there is none; resetEditorFrom
                // later overwrites it with the stored value.
                myGenerateToField = textFieldWithBrowseButton(fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor())
                    .also { it.component.text = myProject.basePath ?: "" }
                    .component
            }
            row(SwaggerBundle.message("run.configuration.codegen.generator.selection")) {
                cell(isFullWidth = true) {
                    // The field grows to the row width, and the gear button next to it carries the
                    // local-choose and download actions.
                    myGeneratorPathField(grow)
                    gearButton(*createAddGeneratorActions(myGeneratorPathField, myProject))
                }
            }
            row(SwaggerBundle.message("run.configuration.codegen.language")) {
                // Receives initial focus when the form opens.
                myLanguageField(grow).focused()
            }
            row(SwaggerBundle.message("run.configuration.codegen.parameters"), init = ParametersHeadingRow)
            row(init = ParametersSourceRow(this@SwaggerCodegenSettingsEditor, myParametersPanel))
        }
    }

    /**
     * Allows single files only, further narrowed by SpecificationFileFilter.
     */
    private fun createSpecificationChooserDescriptor(): FileChooserDescriptor =
        FileChooserDescriptor(true, false, false, false, false, false)
            .withFileFilter(SpecificationFileFilter)

    /**
     * Allows jar files, which are selectable as files, and no plain files or folders. It is
     * internal so other code in the module can call it.
     */
    internal fun createJarChooserDescriptor(): FileChooserDescriptor =
        FileChooserDescriptor(false, false, true, true, false, false)

    /**
     * The array order sets the menu order: choosing a local generator first, then downloading one.
     */
    private fun createAddGeneratorActions(textField: JBTextField, project: Project) = arrayOf<AnAction>(
        ChooseLocalGeneratorAction(
            this,
            project,
            textField,
            SwaggerBundle.message("run.configuration.codegen.choose.local.generator.title")
        ),
        DownloadGeneratorAction(
            project,
            textField,
            SwaggerBundle.message("run.configuration.codegen.choose.remote.generator.title")
        )
    )

    companion object {
        // Used as both the preferred width and height of the parameters table panel.
        private const val MIN_TABLE_SIZE = 100
    }
}
