/*
 * Adds a context menu action on tool window tabs that reveals a profiler panel's snapshot file in
 * the system file manager. update shows it only in the Profiler tool window, and only when the
 * tab's panel has a snapshot file. openFile checks the file off the UI thread and reports a
 * missing file in an error dialog.
 */
package com.intellij.profiler

import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowContextMenuActionBase
import com.intellij.ui.content.Content
import java.io.File

class RevealSnapshotAction : ToolWindowContextMenuActionBase() {

  init {
    templatePresentation.setText(RevealFileAction.getActionName())
  }

  override fun update(e: AnActionEvent, toolWindow: ToolWindow, content: Content?) {
    e.presentation.setEnabledAndVisible("Profiler" == toolWindow.id && getFile(content) != null)
  }

  override fun actionPerformed(e: AnActionEvent, toolWindow: ToolWindow, content: Content?) {
    val file = getFile(content)
    if (file != null) {
      openFile(file)
    }
  }

  private fun getFile(content: Content?): File? {
    return (content?.component as? AbstractProfilerToolWindowPanel)?.snapshotFile
  }

  companion object {
    @JvmStatic
    fun openFile(file: File) {
      // The existence check runs on a pooled thread, while the error dialog is posted back with
      // invokeLater because dialogs must be shown on the UI thread.
      ApplicationManager.getApplication().executeOnPooledThread {
        if (file.exists()) {
          RevealFileAction.openFile(file)
        }
        else {
          ApplicationManager.getApplication().invokeLater {
            val absolutePath = file.absolutePath
            Messages.showErrorDialog(
              profilerMessage("dialog.snapshot.does.not.exist.message", absolutePath),
              profilerMessage("dialog.snapshot.does.not.exist.title"))
          }
        }
      }
    }
  }
}
