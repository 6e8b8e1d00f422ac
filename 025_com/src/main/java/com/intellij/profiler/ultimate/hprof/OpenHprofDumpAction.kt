/*
 * Opens a chooser for one file and imports it as an hprof dump through ImportProfilerResultAction,
 * recording the import as an open-file origin from this action's place.
 */
package com.intellij.profiler.ultimate.hprof

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.profiler.statistics.SnapshotImportOrigin
import com.intellij.profiler.statistics.SnapshotImportSource
import com.intellij.profiler.ultimate.profilerMessage
import java.io.File

@Suppress("ComponentNotRegistered")
class OpenHprofDumpAction : DumbAwareAction(profilerMessage("hprof.open.action")) {
  override fun actionPerformed(e: AnActionEvent) {
    // Without a project, the action does nothing.
    val project = e.project ?: return
    // withHideIgnored(false) keeps files matching ignored patterns visible in the chooser.
    val descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor().withHideIgnored(false).withTitle(profilerMessage("hprof.open.action"))
    // Cancelling the chooser yields null, which ends the action silently.
    val file = FileChooser.chooseFile(descriptor, project, null) ?: return
    val javaIoFile = File(file.path)
    // A fresh HProfDumpParserProvider is created for each import.
    ImportProfilerResultAction.importProfilerDump(
      project,
      javaIoFile,
      HProfDumpParserProvider(),
      null,
      null,
      SnapshotImportEventData(SnapshotImportOrigin.OPEN_FILE, SnapshotImportSource.DedicatedActionPlace(e.place)),
    )
  }
}
