/*
 * Shows the process tree's context menu at the mouse position, built from the tree's actions under
 * a fixed place ID.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.ActionManager
import java.awt.event.MouseEvent

internal class ShowProcessPopupMenu(private val processesTree: WelcomeScreenPanel.MyProcessesTree) : (MyProcess, MouseEvent) -> Unit {

  override fun invoke(process: MyProcess, event: MouseEvent) {
    val menu = ActionManager.getInstance().createActionPopupMenu(ID, processesTree.actions)
    menu.component.also {
      // Registers the panel's mouse motion listener to receive the popup's show and hide events.
      it.addPopupMenuListener(processesTree.panel.mouseMotionListener)
      it.show(event.component, event.x, event.y)
    }
  }

  companion object {
    private const val ID = "ProfilerHomeTabTreePopup"
  }

}
