package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import java.awt.Point
import javax.swing.JComponent

/** A popup that only shows the component: it takes no focus and goes on its own. */
internal fun createPopup(component: JComponent): JBPopup =
  JBPopupFactory.getInstance().createComponentPopupBuilder(component, null)
    .setRequestFocus(false)
    .setFocusable(false)
    .createPopup()

/** The squared distance between two points, e.g. (0, 0) and (3, 4) give 25. */
internal fun Point.squareDistance(other: Point): Int {
  val dx = x - other.x
  val dy = y - other.y
  return dx * dx + dy * dy
}
