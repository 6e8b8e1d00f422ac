/*
 * Registers the profiler as a run toolbar process that is hidden from the bar. It uses the same
 * "Profiler" identifier for the process and its executor, and gives the toolbar pill a named theme
 * color with light and dark fallbacks.
 */
package com.intellij.profiler

import com.intellij.execution.runToolbar.RunToolbarProcess
import com.intellij.icons.AllIcons
import com.intellij.ui.JBColor
import javax.swing.Icon

class RunToolbarProfileProcess : RunToolbarProcess {
  override val ID: String = "Profiler"
  override val executorId: String = "Profiler"
  override val name: String = "Profiler"
  override val shortName: String = name
  override val actionId: String = "RunToolbarProfileProcess"
  override val moreActionSubGroupName: String = "RunToolbarProfileMoreActionSubGroupName"
  override val showInBar: Boolean = false

  override val pillColor: JBColor = JBColor.namedColor("RunToolbar.Profile.activeBackground", JBColor(0xbeefff, 0x26527a))

  override val stopIcon: javax.swing.Icon
    get() = AllIcons.Debugger.KillProcess
}
