/*
 * Shows the given action group as a popup menu at the clicked point, building a new menu from the
 * group on each invocation.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.ui.PopupHandler
import java.awt.Component

class ClassHistogramPopupHandler(private val popup: DefaultActionGroup): PopupHandler() {
  override fun invokePopup(comp: Component, x: Int, y: Int) {
    val menu = ActionManager.getInstance().createActionPopupMenu("ClassHistogramPanel", this.popup)
    menu.component.show(comp, x, y)
  }
}
