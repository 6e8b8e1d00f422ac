/*
 * Opens a file chooser built from the editor's jar descriptor in the given project; the chosen
 * file's path, with the system's separators, replaces the text field's text.
 */
package com.intellij.swagger.codegen.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.project.Project
import com.intellij.swagger.codegen.toSystemDependentPath
import com.intellij.ui.components.JBTextField

/** Chooses a generator jar on this machine; its path goes in the generator field. */
internal class ChooseLocalGeneratorAction(
  private val editor: SwaggerCodegenSettingsEditor,
  private val project: Project,
  private val textField: JBTextField,
  title: String
) : AnAction(title) {
  override fun actionPerformed(e: AnActionEvent) {
    // A cancelled chooser returns null and leaves the field as it was.
    FileChooser.chooseFile(editor.createJarChooserDescriptor(), project, null)?.let {
      textField.text = it.path.toSystemDependentPath()
    }
  }
}
