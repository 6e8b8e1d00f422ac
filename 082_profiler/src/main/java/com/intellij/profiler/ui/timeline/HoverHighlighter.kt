/*
 * Couples a JTree and a TimelineComponent. Hovering the chart sets the tree's hover row at the
 * same coordinates, and hovering the tree repaints the chart. Both addTree and addChart must run
 * before any hover event, because the listeners read lateinit fields.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.ui.hover.HoverListener
import com.intellij.ui.hover.TreeHoverListener
import com.intellij.util.ui.tree.TreeUtil
import java.awt.Component
import javax.swing.JTree

fun JTree.addHoverHighlighter(highlighter: HoverHighlighter) = highlighter.addTree(this)

fun TimelineComponent<*, *>.addHoverHighlighter(highlighter: HoverHighlighter) = highlighter.addChart(this)

class HoverHighlighter {
  private lateinit var myTree: JTree
  private lateinit var myChart: TimelineComponent<*, *>
  // This listener is installed on the tree and is also driven by the chart listener, so both
  // sources set one shared hover row.
  private val myDefaultHoverListener = TreeHoverListener.DEFAULT as TreeHoverListener

  internal fun addTree(tree: JTree) {
    myTree = tree
    myDefaultHoverListener.addTo(myTree)
    RepaintChartTreeHoverListener().addTo(myTree)
  }

  internal fun addChart(chart: TimelineComponent<*, *>) {
    myChart = chart
    Chart2TreeUpdateRowHoverListener().addTo(myChart)
  }

  private inner class Chart2TreeUpdateRowHoverListener : HoverListener() {
    override fun mouseEntered(component: Component, x: Int, y: Int) = handleMovement(x, y)
    override fun mouseMoved(component: Component, x: Int, y: Int) = handleMovement(x, y)
    override fun mouseExited(component: Component) = handleMovement()
    /**
     * On exit the default -1, -1 is used, a point outside the tree.
     */
    private fun handleMovement(x: Int = -1, y: Int = -1) {
      val row = TreeUtil.getRowForLocation(myTree, x, y)
      myDefaultHoverListener.onHover(myTree, row)
    }
  }

  private inner class RepaintChartTreeHoverListener : HoverListener() {
    override fun mouseEntered(component: Component, x: Int, y: Int) = handleMovement()
    override fun mouseMoved(component: Component, x: Int, y: Int) = handleMovement()
    override fun mouseExited(component: Component) = handleMovement()
    private fun handleMovement() = myChart.repaint()
  }
}
