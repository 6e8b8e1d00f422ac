/*
 * Swing panel, defaulting to BorderLayout, that paints its border after its children.
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.ui.components.JBPanel
import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.LayoutManager

class FramelessPanel(layout: LayoutManager) : JBPanel<FramelessPanel>(layout) {

  constructor() : this(BorderLayout())

  /**
   * The border is drawn last, so it lies over child content at the panel's edges.
   */
  override fun paint(g: Graphics) {
    paintComponent(g)
    paintChildren(g)
    paintBorder(g)
  }
}
