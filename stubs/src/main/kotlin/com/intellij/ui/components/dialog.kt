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
