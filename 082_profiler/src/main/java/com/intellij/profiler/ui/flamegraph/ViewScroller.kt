package com.intellij.profiler.ui.flamegraph

import java.awt.Component

/**
 * Resizes a panel through [componentResizing] and sets the position of the viewport it sits in.
 */
interface ViewScroller {
  fun <T : Component> scroll(panel: T, componentResizing: (T) -> Unit)
}
