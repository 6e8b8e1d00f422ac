package com.intellij.swagger.notifications

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.swagger.codegen.autoImport.GeneratedCodeProcessor

/** Shows the importers of the generated code in a popup, one action each, at the place of the event. */
class ShowImportTargetPopup internal constructor(
  internal val importers: List<GeneratedCodeProcessor>,
  internal val virtualFile: VirtualFile,
  internal val project: Project,
  private val event: AnActionEvent,
) : Runnable {
  override fun run() {
    JBPopupFactory.getInstance()
      .createActionGroupPopup(null, ImportTargetActionGroup(this), event.dataContext,
                              false, false, false, null, -1, null)
      ?.showInBestPositionFor(event.dataContext)
  }
}
