/*
 * Hides the flame graph panel's tooltip whenever the tool window manager reports that any tool
 * window was hidden.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowManagerListener

class HideTooltipOnToolWindowHide(private val thisApply: CallTreeFlameGraphPanel) : ToolWindowManagerListener {

  override fun stateChanged(toolWindowManager: ToolWindowManager, changeType: ToolWindowManagerListener.ToolWindowManagerEventType) {
    if (changeType == ToolWindowManagerListener.ToolWindowManagerEventType.HideToolWindow) {
      // The ?. call does nothing when the panel has no tooltip.
      thisApply.tooltip?.hide()
    }
  }
}
