/*
 * Builds the Swing component for one node of the parallel stacks view: a header with a thread name
 * or thread count above a table with one row per frame. Both columns hold the same FrameInfo;
 * column 0 draws only the thread icon and column 1 the frame text. Mouse handlers report the
 * pressed or hovered row to the parent view, and a double-click makes that frame the session's
 * current frame. Width and height follow the panel's preferred size, so updateUI reapplies the
 * look and recomputes column widths before they are read again.
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.icons.AllIcons
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.components.JBLabel
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.JBUI
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTable
import kotlin.math.max
import net.miginfocom.swing.MigLayout
import z.c.Sw
import z.c.bp
import z.c.qg

class FrameRenderer internal constructor(
  internal val realizer: FrameRealizer,
  val session: XDebugSession,
  val stacks: List<XExecutionStack>,
  framesNode: MultipleFramesNode) : Sw {

  val label: JBLabel
  val panel: JPanel
  val table: JBTable

  /**
   * This is read fresh on each access, so it reflects the layout after updateUI.
   */
  val width: Double
    get() {
      return panel.preferredSize.width.toDouble()
    }

  val height: Double
    get() {
      return panel.preferredSize.height.toDouble()
    }

  init {

    // Rows match framesNode.frames by index, and the double-click handler relies on this to map
    // the selected row back to a frame.
    val tableModel = FrameTableModel(framesNode.frames.size, 2)

    for (index in 0 until framesNode.frames.size) {
      tableModel.setValueAt(framesNode.frames[index], index, 0)
      tableModel.setValueAt(framesNode.frames[index], index, 1)
    }

    table = JBTable(tableModel)
    table.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        // rowAtPoint returns -1 below the last row, and that value is passed on unchanged.
        val index = table.rowAtPoint(e.point)
        realizer.parentView.setWideFrameHintIndex(realizer, index, true)
      }

      override fun mouseClicked(e: MouseEvent) {
        // Only a double-click changes the current frame; getOrNull covers selectedRow being -1
        // when nothing is selected.
        if (e.clickCount != 2) return
        val info = framesNode.frames.getOrNull(table.selectedRow) ?: return
        setCurrentFrame(info.frame, info.stack)
      }
    })
    table.addMouseMotionListener(object : MouseMotionAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        val rowIndex = table.rowAtPoint(e.point)
        // The parent view is told only when the hovered row changes, not on every move within a
        // row; the stored index drives the hover background in both column renderers.
        if (tableModel.rowUnderMouseIndex != rowIndex)
          realizer.parentView.setWideFrameHintIndex(realizer, rowIndex)
        tableModel.rowUnderMouseIndex = rowIndex
      }
    })

    val columnModel = table.columnModel

    table.background = NODE_BACKGROUND_COLOR
    table.selectionBackground = ITEM_SELECTED_COLOR
    table.intercellSpacing = Dimension(0, 0)
    table.setShowGrid(false)

    val focusedColoredTextRenderer = columnModel.getColumn(1)
    focusedColoredTextRenderer.cellRenderer = object : ColoredTableCellRenderer() {
      override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        val model = table.model as FrameTableModel

        // Selected rows skip the hover color so the selection color stays visible.
        if (model.rowUnderMouseIndex == row && !selected) {
          background = HOVERED_OVER_COLOR
        }

        val info = value as FrameInfo
        info.customizePresentation(this, model, row)
        // Any icon set by the frame's presentation is cleared so icons appear only in column 0.
        icon = null
        // With the grid off, a 1-pixel bottom line separates the rows. For example, with 3 rows,
        // rows 0 and 1 get the line and row 2 gets none.
        val rightSpacing = if (row < table.rowCount - 1) 1 else 0
        border = JBUI.Borders.customLine(TABLE_GRID_COLOR, 0, 0, rightSpacing, 0)
      }
    }

    // the active thread is shown here only if it does not continue into a next node
    val isActiveThread = framesNode.stacks.asSequence().map { it.threadId }.contains(framesNode.activeThreadId) &&
                         !framesNode.nextThreadIds.contains(framesNode.activeThreadId)

    val icon = columnModel.getColumn(0)
    icon.cellRenderer = object : ColoredTableCellRenderer() {
      init {
        isFocusBorderAroundIcon = true
      }

      override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        val model = table.model as FrameTableModel

        if (model.rowUnderMouseIndex == row && !selected) {
          background = HOVERED_OVER_COLOR
        }

        (value as FrameInfo).getIcon(isActiveThread)
          ?.let {
            // A FrameInfo that returns null leaves no icon set by this renderer.
            this.icon = ScalableIcon(it)
          }
        val rightSpacing = if (row < table.rowCount - 1) 1 else 0
        border = JBUI.Borders.customLine(TABLE_GRID_COLOR, 0, 0, rightSpacing, 0)
      }
    }

    val headerText =
      if (framesNode.stacks.size == 1) {
        // With one stack, the header shows the display name of the session stack that equals the
        // first frame's stack, or "@" plus the node's first stack's toString when none matches.
        val stack = framesNode.frames[0].stack
        val stackInfo = stacks.firstOrNull { it == stack }
        stackInfo?.let { it.displayName } ?: ("@" + framesNode.stacks[0].toString())
      }
      else
        XDebuggerParallelStacksBundle.message("label.threads", framesNode.stacks.size)

    label = JBLabel(headerText).apply {
      foreground = NODE_HEADER_TEXT_COLOR
      name = "Header"
    }

    val header = FramelessPanel(MigLayout("fillx, ins 0, gap 0"))
      .withBorder(JBUI.Borders.empty(2, 2, 2, 2))
      .withBackground(HEADER_BACKGROUND_COLOR).apply {
        add(label, "growx")
        name = "Header"
      }

    panel = FramelessPanel().withBorder(JBRoundedLineBorder(COMMON_FRAME_LINE_COLOR, PARALLEL_STACKS_BACKGROUND_COLOR, 10f, 1f)).apply {
      add(header, BorderLayout.NORTH)
      add(table, BorderLayout.CENTER)
    }

    // The width calculation prepares cells with the installed renderers, so it must run after they
    // are set.
    updateColumnWidths()
  }

  private fun setCurrentFrame(frame: XStackFrame, stack: XExecutionStack) {
    session.setCurrentStackFrame(stack, frame)
    // Once the session has switched frames, the parent view's frameRefresher receives the new
    // frame.
    realizer.parentView.frameRefresher.invoke(frame)
  }

  private fun updateColumnWidths() {
    val icon = AllIcons.Debugger.ThreadAtBreakpoint
    // hpad is the right inset of a one-pixel JBUI insets object.
    val hpad = JBUI.insets(1).right

    val columns = table.columnModel
    var columnWidth = 0
    // Column 1 takes the widest prepared cell plus hpad. Column 0 is fixed at one icon width plus
    // hpad on each side, and maxWidth keeps it from growing.
    for (i in 0 until table.rowCount) {
      val renderer = table.getCellRenderer(i, 1)
      val com = table.prepareRenderer(renderer, i, 1)
      columnWidth = max(columnWidth, com.preferredSize.width + hpad)
    }

    columns.getColumn(1).preferredWidth = columnWidth
    columns.getColumn(0).preferredWidth = icon.iconWidth + 2 * hpad
    columns.getColumn(0).maxWidth = icon.iconWidth + 2 * hpad
  }

  private fun updateTreeUI(component: JComponent) {
    component.updateUI()
    component.components.forEach { if (it is JComponent) updateTreeUI(it) }
    // Widths are recomputed because the new look can change cell sizes.
    updateColumnWidths()
  }

  fun updateUI() {
    updateTreeUI(panel)
  }

  /**
   * The same panel is returned for any view, realizer, user object or selection state.
   */
  override fun getNodeCellRendererComponent(view: qg, realizer: bp, userObject: Any?, selected: Boolean): JComponent {
    return panel
  }

}
