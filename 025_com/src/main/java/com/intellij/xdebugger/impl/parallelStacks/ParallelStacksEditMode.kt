/*
 * Turns mouse input on the parallel stacks graph into behaviour inside the frame nodes. Each
 * handler converts the input to world coordinates and passes it to dispatchEvent. dispatchEvent
 * finds the node under the point and clears row hover and table selection on nodes the pointer or
 * press has left. It also shows or hides the thread list hint over a node header, and forwards a
 * MouseEvent to the Swing child under the point. lastMovedNode and lastClickedNode carry state
 * between calls, and the hints are shared with ParallelStacksView. Left drags pan within the tree
 * bounds, and a right release opens the popup menu.
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.openapi.ui.popup.Balloon
import com.intellij.ui.HintHint
import com.intellij.ui.LightweightHint
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import graph.view.GraphComponent
import graph.view.MouseInputMode
import graph.base.NodePeer
import java.awt.Cursor
import java.awt.Point
import java.awt.event.MouseEvent
import java.awt.geom.Point2D
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.SwingUtilities

class ParallelStacksEditMode internal constructor(private val view: ParallelStacksView, graph: GraphComponent) : MouseInputMode(graph) {

  /**
   * Node the pointer was over at the last MOUSE_MOVED that changed nodes; its hovered row is reset
   * when the pointer leaves it.
   */
  private var lastMovedNode: NodePeer? = null

  /**
   * Node that took the last press; its table selection is cleared when a press lands on a
   * different node.
   */
  private var lastClickedNode: NodePeer? = null

  /**
   * World position of the last left press, the anchor mouseDragged pans against.
   */
  private var lastLeftMouseDown: Point2D = Point2D.Double(0.0, 0.0)

  /**
   * x and y are world coordinates and id is a MouseEvent id. When event is given it is forwarded
   * unchanged; otherwise a new MouseEvent is built from button and clickCount, in coordinates
   * local to the hit child.
   */
  fun dispatchEvent(x: Double, y: Double, id: Int, button: Int = MouseEvent.NOBUTTON, clickCount: Int = 1, event: MouseEvent? = null) {
    val hi = graph2D.getHitInfo(x, y)
    val hit = hi.node

    // Runs only when a move reaches a different node or leaves all nodes. The hint is hidden and
    // the old node's hovered row is set to -1 and repainted, so the old node keeps no stale row
    // highlight.
    if (hit != lastMovedNode && id == MouseEvent.MOUSE_MOVED) {
      view.threadListHint?.hide()
      if (lastMovedNode != null) {
        (graph2D.getRealizer(lastMovedNode!!) as? FrameRealizer)?.apply {
          (renderer.table.model as? FrameTableModel)?.also {
              if (it.rowUnderMouseIndex != -1) {
                it.rowUnderMouseIndex = -1
                view.graphView.repaintNode(view.graph.getRealizer(lastMovedNode!!))
              }
            }
        }
      }
      lastMovedNode = hit
    }

    // hide highlight if not on any node after hovering over a node
    if (hit == null) {
      view.clearWideFrameHint()
      view.threadListHint?.hide()
      // Nothing below applies off-node, so handling ends here.
      return
    }

    // A press on another node clears the previous node's selection. lastClickedNode only advances
    // if the previous node still resolves to a FrameRealizer.
    if (hit != lastClickedNode && id == MouseEvent.MOUSE_PRESSED) {
      var node: FrameRealizer? = null
      if (lastClickedNode != null) {
        node = view.graph.getRealizer(lastClickedNode!!) as? FrameRealizer
        if (node != null) {
          node.renderer.table.clearSelection()
          view.graphView.repaintNode(node)
          lastClickedNode = hit
        }
      }
      else {
        lastClickedNode = hit
      }
    }

    val hitNode = graph2D.getRealizer(hit) as? FrameRealizer
    if (hitNode != null) {
      // Offsets are relative to the node's top-left, the space findComponentAt works in; e.g. x
      // 130 over a node at x 100 gives offsetX 30.
      val offsetX = (x - hitNode.x).toInt()
      val offsetY = (y - hitNode.y).toInt()

      val child = hitNode.renderer.panel.findComponentAt(offsetX, offsetY) as? JComponent
      if (child != null) {
        // Moving over anything but the table drops the wide frame hint and the hovered row, as row
        // hover applies only inside the table.
        if (child !is JTable && id == MouseEvent.MOUSE_MOVED) {
          view.clearWideFrameHint()

          val node = graph2D.getRealizer(hit) as? FrameRealizer
          var model = node?.renderer?.table?.model as? FrameTableModel
          model?.rowUnderMouseIndex = -1
        }

        // hide hint if not on header after hovering over a header
        if (child.name != "Header" && id == MouseEvent.MOUSE_MOVED) {
          view.threadListHint?.hide()
        }

        // A hint is built only when none is visible, so repeated moves over the header don't
        // rebuild it.
        if (child.name == "Header" && id == MouseEvent.MOUSE_MOVED) {
          if (view.threadListHint == null || !view.threadListHint!!.isVisible) {
            view.threadListHint?.hide()
            val node = view.graph.getRealizer(hit) as? FrameRealizer

            val numberOfStacks = node?.data?.stacks?.size ?: 0
            // With one stack or none there is no thread list to show.
            if (numberOfStacks <= 1) {
              view.threadListHint = null
            }
            else {
              // lists the node's threads, the active one highlighted
              class MyTreeHint : SimpleColoredComponent() {
                init {
                  val node = view.graph.getRealizer(hit) as? FrameRealizer
                  if (node != null) {
                    val eolSeparator = "\\n"
                    val stacks = node.data.stacks

                    // One entry per stack; the stack whose threadId matches the node's
                    // activeThreadId uses the active header colour.
                    for (i in 0 until stacks.size) {
                      val attrs =
                        (if (stacks[i].threadId == node.data.activeThreadId) SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN,
                                                                                                  ACTIVE_HEADER_TEXT_COLOR)
                        else SimpleTextAttributes.REGULAR_ATTRIBUTES)
                      append(stacks[i].stack.displayName, attrs)
                      if (i < stacks.lastIndex) append(eolSeparator)
                    }
                  }
                }

                fun toLabel(): JLabel {
                  return formatToLabel(JLabel())
                }
              }
              val myTreeHint = MyTreeHint()

              val headerHintLabel = myTreeHint.toLabel()
              val lightweightHint = LightweightHint(headerHintLabel)
              // Anchor is the header's centre, moved from world to component pixels by subtracting
              // the view origin and multiplying by zoomFactor; e.g. node x 200, view x 150, child
              // x 0 and width 80, zoom 2 gives (200 - 150 + 0 + 40) * 2 = 180.
              val hintTrunkLocation = Point(
                ((hitNode.x - view.graphView.viewPoint2D.x + child.x + child.width / 2.0) * view.graphView.zoomFactor).toInt(),
                ((hitNode.y - view.graphView.viewPoint2D.y + child.y + child.height / 2.0) * view.graphView.zoomFactor).toInt()
              )
              // Shown above the header, immediately, with the callout shifted by about half the
              // header height.
              val hintHint = HintHint(view.graphView, hintTrunkLocation)
                .setPreferredPosition(Balloon.Position.above)
                .setAwtTooltip(true)
                .setShowImmediately(true)
                .setCalloutShift(child.height / 2 - 1)

              lightweightHint.show(view.graphView, hintTrunkLocation.x, hintTrunkLocation.y, view.graphView, hintHint)

              // Kept so later moves off the header, moves off the node and wheel zooming can hide
              // it.
              view.threadListHint = lightweightHint
            }
          }
        }

        // Node-relative offset minus the child's position in the panel gives child-local
        // coordinates.
        val childX = offsetX - child.x
        val childY = offsetY - child.y
        (event ?: MouseEvent(view.graphView, id, 1, 0, childX, childY, clickCount, false, button)).also { child.dispatchEvent(it) }
        // Repaint so whatever the child changed in response, such as hover or selection, appears
        // on the graph.
        view.graphView.repaintNode(hitNode)
      }
    }
  }

  /**
   * Inverse of the hint anchor formula: component pixels divided by zoomFactor plus the view
   * origin; e.g. pixel 180 at zoom 2 with origin 150 gives 240. The original event is forwarded,
   * so button and clickCount defaults go unused.
   */
  fun dispatchEvent(event: MouseEvent) {
    val vp = view.graphView.viewPoint2D
    val zoom = view.graphView.zoomFactor
    dispatchEvent(event.x / zoom + vp.x, event.y / zoom + vp.y, event.id, event = event)
  }

  override fun mouseReleasedLeft(x: Double, y: Double) {
    dispatchEvent(x, y, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1)
    // A release ends any drag, so the move cursor set in mouseDragged is reset.
    view.graphView.cursor = Cursor.getDefaultCursor()
  }

  override fun mousePressedLeft(x: Double, y: Double) {
    dispatchEvent(x, y, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1)
    lastLeftMouseDown = Point2D.Double(x, y)
    // Cleared so a later setBounds doesn't recentre the view on an older point.
    view.graphView.activePoint = null
  }

  override fun mouseDragged(event: MouseEvent) {
    if (SwingUtilities.isLeftMouseButton(event)) {
      view.graphView.cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
      // The new origin keeps the anchor world point under the pointer: the pointer's fraction of
      // the component width scales the visible world width. E.g. anchor 500, pointer at 25% of the
      // width, visible width 400 gives 500 - 100 = 400, then clamped to the tree.
      view.graphView.setBoundedViewPoint2D(
        view.treeBounds,
        lastLeftMouseDown.x - (event.x.toDouble() / view.graphView.width) * view.graphView.visibleRect2D.width,
        lastLeftMouseDown.y - (event.y.toDouble() / view.graphView.height) * view.graphView.visibleRect2D.height
      )
      view.graphView.updateView()
    }
  }

  override fun mouseMoved(x: Double, y: Double) {
    dispatchEvent(x, y, MouseEvent.MOUSE_MOVED)
  }

  override fun mouseClicked(event: MouseEvent) {
    dispatchEvent(event)
  }

  override fun mouseReleased(event: MouseEvent) {
    super.mouseReleased(event)
    // Right-button release opens the popup menu at the pointer; the right-button mouse handlers
    // below are empty.
    if (SwingUtilities.isRightMouseButton(event)) {
      view.graphView.componentPopupMenu?.show(view.graphView, event.x, event.y)
    }
  }

  /**
   * Right-button and shift gestures are turned off by these empty overrides.
   */
  override fun mouseDraggedRight(x: Double, y: Double) {}
  override fun mousePressedRight(x: Double, y: Double) {}
  override fun mouseReleasedRight(x: Double, y: Double) {}
  override fun mouseShiftPressedRight(x: Double, y: Double) {}
  override fun mouseShiftPressedLeft(x: Double, y: Double) {}
  override fun mouseShiftReleasedLeft(x: Double, y: Double) {}
}
