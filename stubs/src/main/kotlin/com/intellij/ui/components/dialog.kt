// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.JComponent

fun dialog(title: String, panel: JComponent, project: Project? = null): DialogWrapper =
  object : DialogWrapper(project) {
    init {
      setTitle(title)
    }

    override fun createCenterPanel(): JComponent = panel
  }

/** A dialog that focuses the given component first; its OK button starts enabled or not. */
fun dialog(title: String, panel: JComponent, focusedComponent: JComponent? = null, okActionEnabled: Boolean = true,
           project: Project? = null): DialogWrapper =
  dialog(title, panel, project).apply { setOKActionEnabled(okActionEnabled) }

/** A dialog whose OK runs the check first: a list of problems keeps it open. */
fun dialog(title: String, panel: JComponent, focusedComponent: JComponent? = null, project: Project? = null,
           ok: () -> List<com.intellij.openapi.ui.ValidationInfo>?): DialogWrapper =
  object : DialogWrapper(project) {
    init {
      setTitle(title)
    }

    override fun createCenterPanel(): JComponent = panel

    override fun doOKAction() {
      if (ok().isNullOrEmpty()) super.doOKAction()
    }
  }
