package com.intellij.profiler.ui.flamegraph

import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Graphics2D

/**
 * Paints a node as a box in one colour, with its text where the model's renderer gives one; the
 * selected node is drawn darker and the highlighted one lighter.
 */
open class DefaultFlameGraphRenderer<T : Any> : FlameGraphRenderer<T> {
  override fun paint(component: FlameGraphPanel<T>, g: Graphics2D, bounds: FlameGraphNode<T>) {
    val clip = g.clipBounds ?: return
    g.color = when (bounds) {
      component.selectedNode -> BACKGROUND.darker()
      component.highlightedNode -> BACKGROUND.brighter()
      else -> BACKGROUND
    }
    g.fillRect(0, 0, clip.width - 1, clip.height - 1)
    val text = getDisplayableText(component.model, bounds.content) ?: return
    g.color = UIUtil.getLabelForeground()
    g.drawString(text, 2, clip.height - 4)
  }

  companion object {
    private val BACKGROUND = Color(0xF2, 0xA4, 0x5A)
  }
}
