package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.ui.JBColor
import graph.base.Edge2
import graph.base.EdgeCollection
import graph.base.NodeCollection
import graph.base.NodePeer

/**
 * Each color pairs a light-theme value with a dark-theme value.
 */
internal val PARALLEL_STACKS_BACKGROUND_COLOR = JBColor(0xF4F4F4, 0x292929)
internal val NODE_BACKGROUND_COLOR = JBColor(0xFFFFFF, 0x303030)
internal val COMMON_FRAME_LINE_COLOR = JBColor(0xD9D9D9, 0x3D3D3D)
internal val TABLE_GRID_COLOR = JBColor(0xEBEBEB, 0x242424)
internal val HEADER_BACKGROUND_COLOR = JBColor(0xEBEBEB, 0x242424)
internal val NODE_HEADER_TEXT_COLOR = JBColor(0xA1A1A1, 0x666666)
internal val ACTIVE_FRAME_LINE_COLOR = JBColor(0x71B3F5, 0x4579AB)
internal val ACTIVE_HEADER_TEXT_COLOR = JBColor(0x4D9AE8, 0x4579AB)
internal val ARROW_LINE_COLOR = JBColor(0xADADAD, 0x666666)
internal val HOVERED_OVER_COLOR = JBColor(0xD4D4D4, 0x474747)
internal val ITEM_SELECTED_COLOR = JBColor(0x71B3F5, 0x4579AB)
internal val DISABLED_TREE_HINT_TEXT_COLOR = JBColor(0x000000, 0xFFFFFF)

/**
 * Zoom is kept within 0.1 to 2.0. The wheel scales by 1.1 per step and actions by 1.3.
 */
private const val MAX_ZOOM_FACTOR = 2.0

private const val MIN_ZOOM_FACTOR = 0.1

private const val ZOOM_WHEEL_STEP = 1.1

private const val ZOOM_ACTION_STEP = 1.3

/**
 * Fitting leaves about 5% margin around the tree.
 */
private const val ZOOM_TO_FIT_MARGIN_RATIO = 1.05

private const val MAX_COLUMN_CHAR_COUNT = 50

@Suppress("unused")
private const val ICON_COLUMN_INDEX = 0

private const val DATA_COLUMN_INDEX = 1

private const val NODE_CORNER_RADIUS = 10.0f

@Suppress("unused")
private const val ACTIVE_BORDER_THICKNESS = 3.0f

@Suppress("unused")
private const val ACTIVE_LINE_THICKNESS = 3.0f

@Suppress("unused")
private const val MOVE_STEP = 100.0f

private const val FREEZE_DELAY = 500

private const val MAX_KEEP_POSITION_MILLIS = 2000L

private const val PARALLEL_STACKS_POPUP = "ParallelStacksPopup"

/**
 * Must match the name checked for the header in the edit-mode mouse handler, which compares
 * against the literal "Header".
 */
private const val HEADER_COMPONENT_NAME = "Header"

/**
 * Reads the cursor lazily and consumes it: each element advances the shared cursor, so the
 * sequence can be iterated only once. It ends at the first null, i.e. when hasNext is false.
 */
inline fun NodeCollection.asSequence(): Sequence<NodePeer> {
  return generateSequence {
    if (this.hasNext()) {
      val o = this.nextNode()
      this.advance()
      o
    }
    else {
      null
    }
  }
}

/**
 * Same one-shot, cursor-consuming behaviour as the node version.
 */
inline fun EdgeCollection.asSequence(): Sequence<Edge2> {
  return generateSequence {
    if (this.hasNext()) {
      val d = this.nextEdge()
      this.advance()
      d
    }
    else {
      null
    }
  }
}
