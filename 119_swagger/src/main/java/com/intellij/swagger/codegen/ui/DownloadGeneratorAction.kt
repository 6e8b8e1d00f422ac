package com.intellij.swagger.codegen.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.swagger.codegen.getJdkPath
import com.intellij.ui.components.JBTextField

/** Chooses one of the known generator jars to download (or a URL typed in); the URL goes in the generator field. */
internal class DownloadGeneratorAction(
  private val project: Project,
  private val textField: JBTextField,
  title: String
) : AnAction(title) {
  override fun actionPerformed(e: AnActionEvent) {
    val dialog = CodegenUrlDialogWrapper(project, getJdkPath(project))
    if (dialog.showAndGet()) {
      textField.text = dialog.chosenUrl
    }
  }
}
