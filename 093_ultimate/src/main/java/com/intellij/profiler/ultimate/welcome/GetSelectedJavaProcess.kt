/*
 * Function object that reads the selected Java process from a tree; receiver must be a
 * MyProcessesTree, otherwise invoke throws ClassCastException.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.ultimate.JavaTargetProcess


internal class GetSelectedJavaProcess(private val receiver: Any) : (AnActionEvent) -> JavaTargetProcess? {
  override fun invoke(e: AnActionEvent): JavaTargetProcess? = (receiver as WelcomeScreenPanel.MyProcessesTree).getJavaProcess(e)
}
