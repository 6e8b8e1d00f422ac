/*
 * Shows the histogram's action group as a context menu at the clicked point, building a new menu
 * under the ClassHistogramPanel place on each call.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.ui.PopupHandler

import java.awt.Component

internal class ClassHistogramPopupHandler(private val popup: DefaultActionGroup) : PopupHandler() {
    override fun invokePopup(comp: Component, x: Int, y: Int) {
        ActionManager.getInstance().createActionPopupMenu("ClassHistogramPanel", popup).apply {
            component.show(comp, x, y)
        }
    }
}
