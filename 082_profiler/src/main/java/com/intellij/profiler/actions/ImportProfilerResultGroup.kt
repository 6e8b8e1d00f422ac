/*
 * Builds the popup menu for opening profiler snapshots. The group is shown only while at least one
 * dump parser provider is registered. Its children are rebuilt for each event from two sources:
 * the project's snapshot history and the dump manager's current dumps. Each entry is wrapped as a
 * Recent action, and the menu ends with an Open action.
 */
package com.intellij.profiler.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.project.DumbAware
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.ProfilerDumpManager
import com.intellij.profiler.api.profilerDumpParserProviders

class ImportProfilerResultGroup : ActionGroup(profilerMessage("profiler.open.snapshot"), profilerMessage("profiler.open.snapshot"), null),
                                  DumbAware, ActionRemoteBehaviorSpecification.BackendOnly {
  init {
    isPopup = true
  }

  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(profilerDumpParserProviders.isNotEmpty())
  }

  /**
   * Without a project the menu is empty. With one, the order is history, separator, dumps,
   * separator, Open, and both separators are added even when a list is empty.
   */
  override fun getChildren(e: AnActionEvent?): Array<AnAction> = e?.project?.let { project ->
    val history = ProfileHistoryConfiguration.getInstance(project).history().map { ImportProfilerResultAction.Recent(it) }
    val recentDumps = ProfilerDumpManager.getInstance(project).dumps.map { ImportProfilerResultAction.Recent(it) }

    (history + Separator.getInstance() + recentDumps + Separator.getInstance() + ImportProfilerResultAction.Open()).toTypedArray()
  } ?: emptyArray()

  /**
   * Visibility and children are computed on a background thread rather than the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
