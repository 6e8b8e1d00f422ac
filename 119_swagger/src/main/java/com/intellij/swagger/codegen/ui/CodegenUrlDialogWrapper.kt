/*
 * Modal dialog that lets the user pick one of the predefined generator jar URLs or type their own.
 * The editable combo box is bound to mySelectedUrl. When OK is pressed, a cancellable modal task
 * downloads that jar. If the download returns a file and a Java path was given, the task also
 * loads the generator metadata for the jar.
 */
package com.intellij.swagger.codegen.ui

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.swagger.SwDownloadManager
import com.intellij.swagger.SwDownloadableFileType
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.codegen.CodegenConfiguration
import com.intellij.swagger.codegen.CodegenUrls
import com.intellij.swagger.codegen.completion.SwaggerCodegenMetaProvider
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.layout.applyToComponent
import com.intellij.ui.layout.panel
import javax.swing.JComponent

/**
 * Dialog to show predefined Swagger codegen implementations stored as URL to download jar
 *
 * @see com.intellij.swagger.codegen.CodegenUrls
 */
class CodegenUrlDialogWrapper(private val project: Project,
                              private val javaPath: String?) : DialogWrapper(project) {

  /**
   * Starts as an empty URL until the combo box binding writes the user's choice here.
   */
  private var mySelectedUrl: CodegenJarUrl = CodegenJarUrl("")

  /**
   * Reads the current selection, so it is only meaningful after the dialog's changes have been
   * applied.
   */
  internal val chosenUrl: String
    get() = mySelectedUrl.url

  init {
    // DialogWrapper builds its content only when init() is called, which then calls
    // createCenterPanel.
    init()
    title = SwaggerBundle.message("run.configuration.codegen.choose.remote.generator.dialog.title")
  }

  override fun createCenterPanel(): JComponent? {
    return panel {
      row {
        cell(isVerticalFlow = true, isFullWidth = true) {
          val comboBoxModel = JarSelectorComboBoxModel()
          val renderer = SimpleListCellRenderer.create<CodegenJarUrl> { label, value, _ ->
            label.text = value.presentableName
          }
          // The property reference binds the selection to mySelectedUrl, and the renderer shows
          // each item by its label.
          comboBox(comboBoxModel, ::mySelectedUrl, renderer)
            .applyToComponent {
              isEditable = true
              // Without this editor, text typed into the editable box would not become a
              // CodegenJarUrl.
              editor = CodegenUrlComboboxEditor(comboBoxModel)
              fillDefaultUrls()
              this(grow)
            }
          comment(SwaggerBundle.message("run.configuration.codegen.remote.generator.hint"))
        }
      }
    }.withPreferredWidth(500)
  }

  private fun ComboBox<CodegenJarUrl>.fillDefaultUrls() = apply {
    CodegenUrls.values().forEach {
      addItem(CodegenJarUrl(it.url, it.presentableName))
    }
  }

  override fun doOKAction() {
    // Runs first so the dialog closes and the bound selection is written to mySelectedUrl before
    // the task reads it.
    super.doOKAction()
    object : Task.Modal(project, SwaggerBundle.message("task.modal.download.codegen.jar.title"), true) {
      override fun run(indicator: ProgressIndicator) {
        val file = SwDownloadManager.downloadFile(mySelectedUrl.url, SwDownloadableFileType.SWAGGER_CODEGEN_JAR, indicator, false)
        // With a null or blank Java path, the jar is still downloaded, but no metadata is
        // requested.
        if (file != null && !javaPath.isNullOrBlank()) {
          // load codegen metadata for the downloaded jar
          SwaggerCodegenMetaProvider.getInstance(project).getCodegenMetadata(CodegenConfiguration(javaPath, file.path))
        }
      }
    }.queue()
  }
}
