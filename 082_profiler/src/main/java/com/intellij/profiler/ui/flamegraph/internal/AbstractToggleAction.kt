/*
 * Binds a dumb-aware toggle action to a mutable Boolean property reference, so the checked state
 * is read from and written straight back to that property.
 */
package com.intellij.profiler.ui.flamegraph.internal

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.util.NlsSafe
import kotlin.reflect.KMutableProperty0

@Suppress("ActionIsNotDumbAware", "ComponentNotRegistered")
open class AbstractToggleAction(@NlsSafe name: String, private val property: KMutableProperty0<Boolean>) :
  DumbAwareToggleAction(name) {
  /**
   * Selection state is computed off the UI thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun isSelected(e: AnActionEvent) = property.get()

  override fun setSelected(e: AnActionEvent, state: Boolean) = property.set(state)
}
