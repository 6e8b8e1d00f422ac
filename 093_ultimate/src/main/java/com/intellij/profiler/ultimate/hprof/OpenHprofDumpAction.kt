/*
 * Lets the user pick one file from disk and passes it to the shared profiler import with the hprof
 * parser provider. The import statistics are tagged as opened from this action's place.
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

class OpenHprofDumpAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Without a project, or when the chooser is cancelled, the action does nothing.
    val project = e.project ?: return
    val fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileDescriptor()
      .withHideIgnored(false)
      .withTitle(profilerMessage("action.hprof-viewer.text"))
    val file = FileChooser.chooseFile(fileChooserDescriptor, project, null) ?: return
    val hprofFile = File(file.path)
    ImportProfilerResultAction.importProfilerDump(project, hprofFile, HProfDumpParserProvider(), null, null,
      SnapshotImportEventData(SnapshotImportOrigin.OPEN_FILE, SnapshotImportSource.DedicatedActionPlace(e.place)))
  }
}
