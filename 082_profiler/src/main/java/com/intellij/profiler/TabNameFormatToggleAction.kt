/*
 * A toggle action that selects one tab name format for profiler tabs. Choosing a new format stores
 * it in the shared UI settings and renames every profiler panel tab in the given content manager.
 */
package com.intellij.profiler

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.ui.content.ContentManager

internal class TabNameFormatToggleAction(
  private val format: CommonProfilerUiOptions.TabNameFormat,
  private val contentManager: ContentManager
) : DumbAwareToggleAction(format.formatName) {

  override fun isSelected(e: AnActionEvent): Boolean {
    val options = CommonProfilerUISettings.getInstance().state
    return options.tabNameFormat == format
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    val options = CommonProfilerUISettings.getInstance().state
    // Renaming runs only when the stored format actually changes.
    if (options.tabNameFormat != format) {
      options.tabNameFormat = format
      doUpdate()
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  private fun doUpdate() {
    // Names are made unique against tabs already renamed in this pass, so two panels with the same
    // base name get distinct titles.
    val processedNames = mutableListOf<String>()
    contentManager.contents
      .mapNotNull { c -> c.component as? AbstractProfilerToolWindowPanel }
      .forEach { panel ->
        val tabName = formatTabName(format, panel.tabName, panel.time, processedNames)
        panel.content.displayName = tabName
        processedNames += tabName
      }

  }
}
