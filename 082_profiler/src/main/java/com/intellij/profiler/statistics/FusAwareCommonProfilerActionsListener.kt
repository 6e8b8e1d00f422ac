/*
 * Logs actions performed inside one profiler tabs manager as snapshot interactions. Copy,
 * expand-all and collapse-all each map to a fixed descriptor, while a FusAwareActionGroup supplies
 * its own.
 */
package com.intellij.profiler.statistics

import com.intellij.ide.actions.CollapseAllAction
import com.intellij.ide.actions.CopyAction
import com.intellij.ide.actions.ExpandAllAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logSnapshotInteraction
import com.intellij.profiler.ui.ProfilerTabsManager

/**
 * Listener that logs common actions performed in profiler tabs.
 *
 * Only actions whose event carries this [ProfilerTabsManager] are logged.
 */
internal class FusAwareCommonProfilerActionsListener(val tabsManager: ProfilerTabsManager) : AnActionListener {
  override fun beforeActionPerformed(action: AnAction, event: AnActionEvent) {
    // Events from another tabs manager, or with no manager in their data, are skipped, so each
    // listener logs only its own tabs.
    if (event.getData(ProfilerTabsManager.KEY) != tabsManager) return

    // Unwraps delegating wrappers so the real action's class picks the descriptor; any other
    // action returns without logging.
    val descriptor = when (val rootAction = ActionUtil.getDelegateChainRootAction(action)) {
      is CopyAction -> SnapshotActionFusDescriptor.PROFILER_COPY_FRAME
      is ExpandAllAction -> SnapshotActionFusDescriptor.PROFILER_TREE_EXPAND_ALL
      is CollapseAllAction -> SnapshotActionFusDescriptor.PROFILER_TREE_COLLAPSE_ALL
      is FusAwareActionGroup -> rootAction.groupDescriptor
      else -> return
    }
    logSnapshotInteraction(descriptor, event)
  }
}
