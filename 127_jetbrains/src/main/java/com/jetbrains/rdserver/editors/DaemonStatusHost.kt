/*
 * Mirrors the IntelliJ highlighting daemon's progress into the protocol model. A message-bus
 * listener set up at construction marks documents IN_PROGRESS_LOCAL when the daemon starts and
 * UP_TO_DATE when it finishes. For each reported text editor, the file's path is matched against
 * every open model document, and the state is set on the markup model of each match.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.BackendDaemonStateEnum
import com.jetbrains.ide.model.RdMarkupModel
import com.jetbrains.ide.model.Solution

class DaemonStatusHost(project: Project, private val solution: Solution) {
  init {
    project.messageBus.connect().subscribe(DaemonCodeAnalyzer.DAEMON_EVENT_TOPIC, object : DaemonCodeAnalyzer.DaemonListener {
      override fun daemonStarting(fileEditors: Collection<FileEditor>) {
        updateDaemonStatus(fileEditors, BackendDaemonStateEnum.IN_PROGRESS_LOCAL)
      }

      override fun daemonFinished(files: Collection<FileEditor>) {
        updateDaemonStatus(files, BackendDaemonStateEnum.UP_TO_DATE)
      }
    })
  }

  private fun updateDaemonStatus(fileEditors: Collection<FileEditor>, status: BackendDaemonStateEnum) {
    val fileDocumentManager = FileDocumentManager.getInstance()
    for (fileEditor in fileEditors) {
      // Editors that are not text editors, and documents with no backing file, are skipped.
      val editor = fileEditor as? TextEditor ?: continue
      val virtualFile = fileDocumentManager.getFile(editor.editor.document) ?: continue
      for ((editableEntityId, editableEntity) in solution.editors.documents) {
        // Matching is by exact path string, so several model documents with the same path all
        // receive the status.
        if (editableEntityId.filePath != virtualFile.path) continue
        // A document with no markup model, or one of another type, is skipped and the scan of
        // the remaining documents for this editor goes on.
        val markupModel = editableEntity.markup.valueOrNull as? RdMarkupModel ?: continue
        markupModel.daemon.state.set(status)
      }
    }
  }
}
