/*
 * Handles the welcome panel request to change the snapshot folder: when the event carries a
 * project, it logs the interaction and then opens the shared folder dialog.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.CHANGE_SNAPSHOT_FOLDER
import com.intellij.profiler.ultimate.welcome.actions.CaptureMemorySnapshot
import com.intellij.util.Consumer

internal object ChangeSnapshotFolder : Consumer<AnActionEvent> {

  override fun consume(event: AnActionEvent) {
    // Without a project the event is ignored entirely, with nothing logged and no dialog shown.
    event.project?.let {
      logWelcomePanelInteraction(it, CHANGE_SNAPSHOT_FOLDER)
      CaptureMemorySnapshot.openDialogToChangeSnapshotFolder(it)
    }
  }

}
