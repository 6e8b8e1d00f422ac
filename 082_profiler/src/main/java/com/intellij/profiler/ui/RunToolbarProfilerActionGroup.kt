/*
 * Toolbar action group that is shown and enabled only when at least one attach-profiler provider
 * or profiler dump parser provider is registered.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.profiler.api.XLocalAttachProfilerProvider
import com.intellij.profiler.api.profilerDumpParserProviders

class RunToolbarProfilerActionGroup : DefaultActionGroup() {
  override fun update(e: AnActionEvent) {
    val presentation = e.presentation
    presentation.isEnabledAndVisible = XLocalAttachProfilerProvider.getAttachProfilerProviders().any() ||
                                       profilerDumpParserProviders.any()
  }

  /**
   * Update runs on a background thread, so the provider lookups in update stay off the UI thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT
}
