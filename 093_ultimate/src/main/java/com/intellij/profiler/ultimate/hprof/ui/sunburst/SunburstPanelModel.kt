/*
 * Adapts the element tree to the sunburst model. Children and colors are read directly, and each
 * child is sized as its share of its parent's size.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.profiler.ui.sunburst.SunburstModel

import java.awt.Color

class SunburstPanelModel(private val _root: SunburstPanelElement?) : SunburstModel.WithAnimation<SunburstPanelElement> {

  override fun getRoot(): SunburstPanelElement? {
    return _root
  }

  override fun getChildCount(node: SunburstPanelElement): Int {
    return node.children.size
  }

  override fun getChild(parent: SunburstPanelElement, index: Int): SunburstPanelElement {
    return parent.children[index]
  }

  override fun getFraction(parent: SunburstPanelElement, child: SunburstPanelElement): Double {
    // An empty parent yields zero instead of dividing by zero, and its children are expected to be
    // empty too.
    if (parent.size == 0L) {
      assert(child.size == 0L)
      return 0.0
    }
    return child.size.toDouble() / parent.size
  }

  override fun getColor(node: SunburstPanelElement): Color {
    return node.color
  }

  /**
   * Depth counts parent links, so from a root (depth 0) to its grandchild (depth 2) the distance
   * is 2, and -2 the other way.
   */
  override fun getDistance(left: SunburstPanelElement, right: SunburstPanelElement): Int {
    return getDepth(right) - getDepth(left)
  }

  private fun getDepth(path: SunburstPanelElement): Int {
    var result = 0
    var parent = path.parent
    while (null != parent) {
      result++
      parent = parent.parent
    }
    return result
  }
}
