/*
 * Wraps a flame graph node that roots a folding group, passing content and geometry through to it
 * and adding an expand/collapse icon. drawIcon records where the icon was painted, and
 * containsIcon hit-tests that recorded spot. A hit can therefore match only after a paint, and
 * only while isIconVisible is set.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.icons.AllIcons
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.grouping.FoldingNodesGroup
import java.awt.Graphics2D
import java.util.function.IntUnaryOperator
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class GroupRootFlameGraphNode<Call : BaseCallStackElement>(
  private val originalNode: FlameGraphNode<CallTreeNode<Call>>,
  val group: FoldingNodesGroup<Call>
) : FlameGraphNode<CallTreeNode<Call>> {
  var isIconVisible = false
  private var iconStartX = -1
  private var iconStartY = -1

  private val isFolded: Boolean
    get() = group.isFolded

  /**
   * Read from the group's folded state on every access, so the icon flips without rebuilding the
   * node.
   */
  private val currentIcon: Icon
    get() = if (isFolded) expandIcon else collapseIcon

  val iconWidth: Int
    get() = currentIcon.iconWidth

  val groupLength: Int?
    get() = group.length

  override fun mapDepth(transformDepth: IntUnaryOperator): FlameGraphNode<CallTreeNode<Call>> {
    // Keeps the same group, so the fold state survives depth remapping, but the recorded icon
    // position starts again at -1.
    return GroupRootFlameGraphNode(originalNode.mapDepth(transformDepth), group)
  }

  fun drawIcon(component: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>, g: Graphics2D, iconStart: Int, nodeHeight: Int) {
    val icon = currentIcon
    val iconHeight: Int = icon.iconHeight
    // Centers the icon vertically; the +1 rounds odd gaps up, e.g. node height 20 and icon height
    // 15 give (20 - 15 + 1) / 2 = 3.
    val iconStartY: Int = (nodeHeight - iconHeight + 1) / 2
    this.iconStartX = iconStart
    this.iconStartY = iconStartY
    icon.paintIcon(component, g, iconStart, iconStartY)
  }

  fun containsIcon(x: Int, y: Int): Boolean {
    // The hit area reaches one pixel past the icon on each side, in the same coordinate frame the
    // icon was painted in.
    return isIconVisible && x >= iconStartX - 1 && x <= iconStartX + currentIcon.iconWidth + 1
           && y >= iconStartY - 1 && y <= iconStartY + currentIcon.iconHeight + 1
  }

  override val content: CallTreeNode<Call>
    get() = originalNode.content
  override val start: Double
    get() = originalNode.start
  override val end: Double
    get() = originalNode.end
  override val depth: Int
    get() = originalNode.depth

  override fun contains(value: Double, depth: Int): Boolean {
    return originalNode.contains(value, depth)
  }

  companion object {
    const val ICON_RIGHT_MARGIN = 4
    private val expandIcon: Icon = AllIcons.Profiler.ExpandNode
    private val collapseIcon: Icon = AllIcons.Profiler.CollapseNode
  }
}
