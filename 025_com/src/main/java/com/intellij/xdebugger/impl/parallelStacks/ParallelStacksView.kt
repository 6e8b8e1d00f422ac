/*
 * Shows the debugger's threads as a graph of shared stack frames and owns its view state. resume
 * turns a StackTreeNode tree into nodes, each a run of frames shared by the same threads, joined
 * under one invisible root. It then lays the tree out and either centres on the active thread or
 * keeps the old position. UpdatableGraph2DView keeps the view origin within treeBounds, which
 * layoutTree recomputes, and paints the wide frame hint and empty text on top. pause,
 * showLoadingScreen, hideOverlay and stop drive a JLayer overlay that blocks input. The init block
 * wires the actions, shortcuts, toolbar and popup.
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.ui.JBColor
import graph.base.Edge2
import graph.base.EdgeCollection
import graph.base.NodeCollection
import graph.base.NodePeer
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LightweightHint
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import icons.PlatformDebuggerParallelStacksIcons
import java.awt.AWTEvent
import java.awt.AlphaComposite
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.RenderingHints
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.HashMap
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.ScrollPaneConstants
import javax.swing.Timer
import javax.swing.plaf.LayerUI
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import z.c.CR
import z.c.SH
import z.c.SQ
import z.c.SW
import z.c.bp
import z.c.bt
import z.c.fd
import z.c.qg
import z.c.zH
import z.x.O

/**
 * Each JBColor takes a light-theme value and a dark-theme value.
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
 * Upper bound on the factor in setBoundedViewPoint2D and zoomView, and the zoom-in action's
 * enabling limit.
 */
private const val MAX_ZOOM_FACTOR = 2.0

/**
 * Lower bound for getMinZoomFactor and the fit-content zoom.
 */
private const val MIN_ZOOM_FACTOR = 0.1

/**
 * Factor applied per whole wheel notch in the wheel listener.
 */
private const val ZOOM_WHEEL_STEP = 1.1

/**
 * Factor for the zoom in and out actions; e.g. 1.0 becomes 1.3 on zoom in.
 */
private const val ZOOM_ACTION_STEP = 1.3

/**
 * The tree size is grown by 5% when fitting it to the view, leaving a margin.
 */
private const val ZOOM_TO_FIT_MARGIN_RATIO = 1.05

private const val MAX_COLUMN_CHAR_COUNT = 50

@Suppress("unused")
private const val ICON_COLUMN_INDEX = 0

/**
 * Table column with the frame text, used for the hint's cell rectangle and minimum width.
 */
private const val DATA_COLUMN_INDEX = 1

/**
 * Corner radius and border thickness of the active thread's node border.
 */
private const val NODE_CORNER_RADIUS = 10.0f

private const val ACTIVE_BORDER_THICKNESS = 3.0f

/**
 * Thickness of edges into nodes that hold the active thread, before pixel scaling.
 */
private const val ACTIVE_LINE_THICKNESS = 3.0f

/**
 * Pan distance per arrow key in scaled pixels; MoveAction divides it by the factor so each press
 * moves a similar distance on screen.
 */
private const val MOVE_STEP = 100.0f

/**
 * Milliseconds after pause before the overlay appears.
 */
private const val FREEZE_DELAY = 500

/**
 * A resume within this many milliseconds of the last pause keeps the view position and node order.
 */
private const val MAX_KEEP_POSITION_MILLIS = 2000L

private const val PARALLEL_STACKS_POPUP = "ParallelStacksPopup"

private const val HEADER_COMPONENT_NAME = "Header"

/**
 * Adapts the cursor lazily by reading each node and then advancing, ending at the first hasNext()
 * false. generateSequence without a seed can be iterated only once, and iterating consumes the
 * collection.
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
 * Same one-pass adaptor for edge cursors.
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

class ParallelStacksView(private val session: XDebugSession,
                         val frameRefresher: (XStackFrame) -> Unit) {
  internal val graph = fd()
  /**
   * Handed to StackTreeLayouter on each layout; resume clears it only when the position is not
   * kept.
   */
  private val predefinedOrder: MutableMap<Long, Int> = HashMap()
  private val mainPanel = BorderLayoutPanel()
  /**
   * Returns the layer wrapping mainPanel, so the overlay covers the toolbar and the graph alike.
   */
  val mainComponent: JComponent
    get() = layer
  /**
   * World bounds of all visible nodes, set by layoutTree. Used to clamp panning and to compute fit
   * zoom; empty until the first layout.
   */
  internal var treeBounds: Rectangle2D = Rectangle2D.Double(0.0, 0.0, 0.0, 0.0)
  /**
   * State of the collapse toggle, passed to the layouter.
   */
  private var collapseTree = true
  private val overlayUI = OverlayUI()
  /**
   * Starts with InitialTimerListener; pause, showLoadingScreen and hideOverlay remove all its
   * listeners before reuse.
   */
  private val timer = Timer(FREEZE_DELAY, InitialTimerListener)
  /**
   * Time of the last pause, compared by resume to decide whether to keep the position.
   */
  private var lastPauseMillis: Long = 0
  /**
   * True before the first resume and after stop; it shows the empty text and disables the actions
   * built in init.
   */
  internal var isStopped = true

  /**
   * Full text of a truncated frame row, painted by the graph view at a world position.
   */
  internal var wideFrameHint: WideFrameHint? = null

  @JvmField
  var threadListHint: LightweightHint? = null

  private val layer: JLayer<JComponent>
  val graphView: UpdatableGraph2DView

  /**
   * Returns x / y, but 1.0 when y is smaller in size than x or than 1, so an empty or already
   * fitting tree gives no zoom-in. E.g. x 800 and y 1600 give 0.5; x 800 and y 600 give 1.0.
   */
  private fun safeRatio(x: Int, y: Double) = if (abs(y) < abs(x) || abs(y) < 1.0) 1.0 else x / y

  /**
   * Graph view with scroll bars forced off, an origin kept within the tree, status text while the
   * parent is stopped, and the wide frame hint painted on top.
   */
  class UpdatableGraph2DView(val graph: fd, val parentView: ParallelStacksView) : qg(graph),
                                                                                  ComponentWithEmptyText {
    /**
     * Visible only while parentView.isStopped is true.
     */
    private val statusText = object : StatusText(this) {
      override fun isStatusVisible(): Boolean {
        return parentView.isStopped
      }
    }

    /**
     * World point to centre on at the next setBounds; layoutTree sets it after a fresh layout and
     * setBounds consumes it once.
     */
    var activePoint: Point2D? = null

    override fun getEmptyText(): StatusText {
      return statusText
    }

    /**
     * Centres on a pending activePoint, or else re-clamps the current origin. The incoming width
     * and height are passed because getWidth() still holds the old size before super runs. E.g.
     * point x 1000, width 400, f_22() 2 gives 1000 - 400 / 2 / 2 = 900.
     */
    override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
      activePoint?.let {
        setBoundedViewPoint2D(parentView.treeBounds, it.getX() - width / f_22() / 2, it.getY() - height / f_22() / 2,
                              width, height)
        activePoint = null
      } ?: run {
        val z10 = z_10()
        setBoundedViewPoint2D(parentView.treeBounds, z10.getX(), z10.getY(), width, height)
      }
      super.setBounds(x, y, width, height)
    }

    /**
     * Hint and status text paint after the graph so they sit over it.
     */
    override fun paint(g: Graphics) {
      super.paint(g)
      paintWideFrameHint(g)
      statusText.paint(this, g)
    }

    /**
     * Clamps the factor, then the requested origin, so the viewport stays within treeBounds grown
     * by 5%. On any axis where the padded tree is smaller than the viewport, the origin centres
     * the tree instead.
     */
    fun setBoundedViewPoint2D(bounds: Rectangle2D, x: Double, y: Double,
                              width: Int = getWidth(), height: Int = getHeight()) {
      val w = bounds.width
      val h = bounds.height
      // 0.05 in all, half of it padding each side of the tree.
      val additionOffset = 1.05 - 1.0
      val xMin = bounds.x - w * additionOffset / 2
      val yMin = bounds.y - h * additionOffset / 2
      // xMax and yMax are padded sizes, not coordinates; e.g. a tree 1000 wide from x 0 gives xMin
      // -25 and xMax 1050.
      val xMax = w * (1.0 + additionOffset)
      val yMax = h * (1.0 + additionOffset)
      // The factor is kept within getMinZoomFactor for this size and MAX_ZOOM_FACTOR before the
      // viewport is converted to world units below.
      z(min(max(f_22(), parentView.getMinZoomFactor(width, height)), MAX_ZOOM_FACTOR))
      val widthInWorld = width / f_22()
      val heightInWorld = height / f_22()

      // E.g. padded width 1050 from -25 and a viewport 400 wide: x is clamped to [-25, 625]. With
      // a viewport 2000 wide the origin becomes -25 - 475 = -500, centring the tree.
      val boundedX = when {
        xMax >= widthInWorld -> min(max(x, xMin), xMin + (xMax - widthInWorld))
        else -> xMin - (widthInWorld - xMax) / 2
      }
      val boundedY = when {
        yMax >= heightInWorld -> min(max(y, yMin), yMin + (yMax - heightInWorld))
        else -> yMin - (heightInWorld - yMax) / 2
      }
      z(boundedX, boundedY)
    }

    /**
     * fixedPoint() is read for the screen point before and after the factor changes, and the
     * origin is shifted by the difference so the content at that point stays put. Without a point
     * both reads are (0, 0) and only the clamp applies.
     */
    fun zoomView(newZoom: Double, fixedScreenPoint: Point? = null) {
      fun fixedPoint(): Pair<Double, Double> = fixedScreenPoint?.let {
        z_14(it.x) to f_30(it.y)
      } ?: (0.0 to 0.0)
      val (fixedX0, fixedY0) = fixedPoint()
      // Clamped to [getMinZoomFactor(), MAX_ZOOM_FACTOR] between the two fixedPoint() reads.
      z(min(max(newZoom, parentView.getMinZoomFactor()), MAX_ZOOM_FACTOR))
      val (viewX, viewY) = z_10().let { it.x to it.y }
      val (fixedX1, fixedY1) = fixedPoint()
      setBoundedViewPoint2D(parentView.treeBounds, viewX + fixedX0 - fixedX1, viewY + fixedY0 - fixedY1)
      f_5()
    }

    /**
     * Each scroll bar policy getter and setter pins both bars to NEVER; the view moves by
     * dragging, keys and zoom.
     */
    override fun getHorizontalScrollBarPolicy(): Int {
      return ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }

    override fun getVerticalScrollBarPolicy(): Int {
      return ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER
    }

    override fun setHorizontalScrollBarPolicy(mode: Int) {
      super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER)
    }

    override fun setVerticalScrollBarPolicy(mode: Int) {
      super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER)
    }

    override fun setScrollBarPolicy(horizontalMode: Int, verticalMode: Int) {
      super.setScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER)
    }

    /**
     * Works on a copy disposed in finally, so the scale and translation do not affect later
     * painting; the hint's world position is made relative to the view origin.
     */
    private fun paintWideFrameHint(g: Graphics) {
      val g2d = g.create()
      try {
        if (g2d !is Graphics2D) return

        parentView.wideFrameHint?.let { hint ->
          val f22: Double = parentView.graphView.f_22()
          g2d.scale(f22, f22)
          val dx = hint.x - parentView.graphView.z_10().x
          val dy = hint.y - parentView.graphView.z_10().y
          g2d.translate(dx, dy)
          hint.component.paint(g2d)
        }
      }
      finally {
        g2d.dispose()
      }
    }

    /**
     * Also covers the wide frame hint's world bounds, which can extend past the node.
     */
    internal fun repaintNode(nodeRealizer: bp) {
      f(nodeRealizer.z_6(), nodeRealizer.A(), nodeRealizer.b(), nodeRealizer.f_7())
      parentView.wideFrameHint?.let {
        z(it.worldBounds)
      }
    }

    /**
     * On a look-and-feel change, refreshes each frame renderer and the hint component, then lays
     * the tree out again keeping the position.
     */
    override fun updateUI() {
      for (node in graph.f_20().asSequence()) {
        val frameRealizer = graph.f_48(node) as? FrameRealizer
        frameRealizer?.updateUI()
      }
      parentView.wideFrameHint?.component?.updateUI()
      parentView.layoutTreeFromFirstFrame(true)
    }

    init {
      // Set once here; the overridden setters ignore any later mode.
      setScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER)
    }
  }

  /**
   * Centres on the last active node at factor 1.0.
   */
  fun showActiveThread() {
    zoomToActiveFrame()
    graphView.f_5()
  }

  /**
   * Records the time for resume and schedules the overlay after FREEZE_DELAY. A resume within that
   * delay calls hideOverlay, which stops the timer, so quick steps show no overlay.
   */
  fun pause() {
    lastPauseMillis = System.currentTimeMillis()
    timer.stop()
    // Listeners are replaced rather than stacked, so only the new one fires; it stops the
    // repeating timer after its first run.
    for (listener in timer.actionListeners) {
      timer.removeActionListener(listener)
    }
    timer.addActionListener { (it.source as? Timer)?.stop(); overlayUI.isActive = true; mainPanel.repaint() }
    timer.start()
  }

  /**
   * Shows the overlay at once in loading mode and cancels any pending pause timer.
   */
  fun showLoadingScreen() {
    timer.stop()
    for (listener in timer.actionListeners) {
      timer.removeActionListener(listener)
    }
    overlayUI.isActive = true
    overlayUI.isLoading = true
    mainPanel.repaint()
  }

  private fun hideOverlay() {
    timer.stop()
    for (listener in timer.actionListeners) {
      timer.removeActionListener(listener)
    }
    // Also resets isLoading through the setter.
    overlayUI.isActive = false
    mainPanel.repaint()
  }

  fun stop() {
    timer.stop()
    overlayUI.isActive = false
    // Shows the status text and disables the actions; the overlay is hidden so the text is not
    // covered.
    isStopped = true
    graphView.graph.x()
    graphView.f_5()
  }

  /**
   * Smallest factor that fits the padded tree, capped at 1.0 and floored at MIN_ZOOM_FACTOR. E.g.
   * view 800x600, tree 4000x1000: min(800/4200, 600/1050, 1.0) is about 0.19; a tree 20000 wide
   * gives 0.1.
   */
  private fun getMinZoomFactor(width: Int = graphView.width, height: Int = graphView.height): Double =
    max(min(safeRatio(width, treeBounds.width * ZOOM_TO_FIT_MARGIN_RATIO),
            min(safeRatio(height, treeBounds.height * ZOOM_TO_FIT_MARGIN_RATIO), 1.0)), MIN_ZOOM_FACTOR)

  /**
   * Rebuilds the graph from root, which gets no node itself. The position and predefinedOrder are
   * kept if forced, or if less than MAX_KEEP_POSITION_MILLIS passed since the last pause.
   */
  fun resume(stacks: List<XExecutionStack>,
             activeThreadId: Long,
             root: StackTreeNode,
             forceKeepPosition: Boolean) {
    val now = System.currentTimeMillis()
    val keepPosition = forceKeepPosition || now - lastPauseMillis < MAX_KEEP_POSITION_MILLIS
    if (!keepPosition) predefinedOrder.clear()
    graph.x()
    // Makes one node for tree plus each step below it that has exactly one child whose stacks
    // include all current stacks. E.g. A, B, C on threads {1,2}, with C splitting into {1} and
    // {2}, give one node A, B, C with two child nodes. Frames are passed in reverse walk order.
    fun buildNode(tree: StackTreeNode): O {
      // Every non-root tree node must carry a frame; !! throws otherwise.
      val frames = arrayListOf(tree.frame!!)
      var middle = tree
      while (middle.next.size == 1 && middle.next.values.first().stacks.containsAll(middle.stacks)) {
        middle = middle.next.values.first()
        frames.add(middle.frame!!)
      }
      // Thread ids of every stack continuing into a child node, passed to MultipleFramesNode.
      val childIds = mutableListOf<Long>()
      for ((_, childNode) in middle.next) {
        childIds.addAll(childNode.stacks.map { it.threadId })
      }
      val result = graph.createNode(
        FrameRealizer(this, session, stacks,
                      MultipleFramesNode(activeThreadId, tree.stacks, childIds, frames.asReversed())))
      (graph.f_48(result) as? FrameRealizer)?.let { realizer ->
        if (realizer.data.stacks.asSequence().map(ThreadIdOfStack).contains(activeThreadId)) {
          // The active thread's node gets the active header colour and a thicker rounded border.
          with(realizer.renderer) {
            label.foreground = ACTIVE_HEADER_TEXT_COLOR
            panel.border = JBRoundedLineBorder(ACTIVE_FRAME_LINE_COLOR, PARALLEL_STACKS_BACKGROUND_COLOR, NODE_CORNER_RADIUS, ACTIVE_BORDER_THICKNESS)
            realizer.z(width, height)
          }
        }
      }
      // Children are built depth-first; an edge into a child holding the active thread is drawn
      // with the active colour and thickness.
      for ((_, childNode) in middle.next) {
        val newNode = buildNode(childNode)
        val newEdge = graph.f_47().f_6()
        if ((graph.f_48(newNode) as? FrameRealizer)?.data?.stacks?.asSequence()?.map(ThreadIdOfChildStack)?.contains(activeThreadId) == true) {
          newEdge.z(ACTIVE_FRAME_LINE_COLOR)
          newEdge.f(createLineStyle(ACTIVE_LINE_THICKNESS))
        }
        graph.f(result, newNode, newEdge)
      }
      return result
    }

    // One node per child of root. The invisible node and edges join these under a single parent
    // without being drawn.
    val firstNode = root.next.map { buildNode(it.value) }
    val invisible = graph.createNode(InvisibleNodeRealizer())
    for (node in firstNode) {
      graph.f(invisible, node, InvisibleEdgeRealizer())
    }
    // Layout runs before the overlay and the empty text clear, so they lift only once the tree is
    // in place.
    layoutTree(activeThreadId, keepPosition)
    hideOverlay()
    isStopped = false
  }

  /**
   * Relays out using the activeThreadId held by the first FrameRealizer node.
   */
  private fun layoutTreeFromFirstFrame(keepPosition: Boolean) {
    if (graph.z_6()) return
    val activeThread = graph.f_20().asSequence().mapNotNull { graph.f_48(it) as? FrameRealizer }.first().data.activeThreadId
    layoutTree(activeThread, keepPosition)
  }

  /**
   * Runs StackTreeLayouter and recomputes treeBounds from visible nodes. Then it lowers the active
   * thread's nodes and adjusts their edges, and finally centres on the active node or re-clamps
   * the current origin to the new bounds.
   */
  private fun layoutTree(activeThread: Long, keepPosition: Boolean) {
    if (graph.z_6()) return

    graphView.f(StackTreeLayouter(graph, predefinedOrder, collapseTree))
    // Bounds start at infinity and grow per node; the invisible root is skipped so it does not
    // enlarge the tree.
    var treeXMin = Double.POSITIVE_INFINITY
    var treeYMin = Double.POSITIVE_INFINITY
    var treeXMax = Double.NEGATIVE_INFINITY
    var treeYMax = Double.NEGATIVE_INFINITY
    graph.f_20().asSequence().forEach {
      val realizer = graph.f_48(it)
      if (realizer is InvisibleNodeRealizer) return@forEach
      treeXMin = min(treeXMin, realizer.z_6())
      treeYMin = min(treeYMin, realizer.A())
      treeXMax = max(treeXMax, realizer.z_6() + realizer.b())
      treeYMax = max(treeYMax, realizer.A() + realizer.f_7())
    }
    treeBounds = Rectangle2D.Double(treeXMin, treeYMin, treeXMax - treeXMin, treeYMax - treeYMin)

    graph.f_20().asSequence().forEach { node ->
      (graph.f_48(node) as? FrameRealizer)?.let { realizer ->
        if (realizer.data.stacks.asSequence().map(ThreadIdOfLaidOutStack).contains(activeThread)) {
          // Nodes holding the active thread move down 2 scaled pixels, and their edges get the
          // same 2-pixel y offset.
          realizer.c(realizer.A() + 2 * JBUI.pixScale())
          node.A_4().asSequence().map(EdgeLayoutLookup(node, this, activeThread)).forEach { edge ->
            edge.z(edge.f_5().f_6(0.0, 2.0 * JBUI.pixScale()))
          }
        }
      }
    }
    // After a fresh layout the view centres on the active node, whose point is stored so the next
    // setBounds recentres there. Otherwise the current origin is only re-clamped to the new
    // bounds.
    if (!keepPosition) {
      val activeNode = zoomToActiveFrame()
      graphView.activePoint = Point2D.Double(activeNode.x_4(), activeNode.c_4())
    }
    else {
      val z10 = graphView.z_10()
      graphView.setBoundedViewPoint2D(treeBounds, z10.x, z10.y)
    }
  }

  /**
   * Picks the node flagged isLastActiveNode, or the realizer of graph.f_20().f() if none is
   * flagged. The factor is set to 1.0 first so half the component size in pixels equals half the
   * viewport in world units, centring the node.
   */
  private fun zoomToActiveFrame(): bp {
    graphView.z(1.0)
    val activeNode = graph.f_20().asSequence().map { graph.f_48(it) }.find {
      (it as? FrameRealizer)?.data?.isLastActiveNode == true
    } ?: graph.f_48(graph.f_20().f())
    graphView.setBoundedViewPoint2D(treeBounds, activeNode.x_4() - graphView.width / 2,
                                    activeNode.c_4() - graphView.height / 2)
    return activeNode
  }

  /**
   * While active, consumes every input event except MOUSE_RELEASED, and paints a translucent veil
   * with centred text over the component.
   */
  private class OverlayUI : LayerUI<JComponent>() {
    /**
     * Turning it off also resets isLoading, so a later pause shows the pause text, not the loading
     * text.
     */
    var isActive = false
      set(value) {
        field = value
        if (!value) isLoading = false
      }
    var isLoading = false

    override fun eventDispatched(e: AWTEvent, l: JLayer<out JComponent>) {
      if (isActive) {
        (e as? InputEvent)?.let {
          if (it.id != MouseEvent.MOUSE_RELEASED) {
            it.consume()
          }
        }
      }
    }

    override fun paint(g: Graphics, c: JComponent) {
      super.paint(g, c)
      if (isActive) {
        val g2d = g.create()
        try {
          when (g2d) {
            is Graphics2D -> {
              // Veil at 70% opacity, then the text at full opacity.
              g2d.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f)
              g2d.color = PARALLEL_STACKS_BACKGROUND_COLOR
              g2d.fillRect(0, 0, c.width, c.height)
              g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
              g2d.composite = AlphaComposite.SrcOver
              g2d.color = DISABLED_TREE_HINT_TEXT_COLOR
              if (isLoading) {
                drawCenteredText(g2d, c, XDebuggerParallelStacksBundle.message("text.fetching.threads"))
              }
              else {
                drawCenteredText(g2d, c, XDebuggerParallelStacksBundle.message("text.press.pause.to.work.with.tree"))
              }
            }
          }
        }
        finally {
          g2d.dispose()
        }
      }
    }

    /**
     * Centres by string width and font height, adding ascent because drawString takes the
     * baseline; e.g. height 600, font height 16 and ascent 12 give y = 292 + 12 = 304.
     */
    private fun drawCenteredText(g: Graphics, component: JComponent, @NlsContexts.DetailedDescription text: String) {
      val metrics = g.fontMetrics
      val bounds = component.bounds
      val x = bounds.x + (bounds.width - metrics.stringWidth(text)) / 2
      val y = bounds.y + (bounds.height - metrics.height) / 2 + metrics.ascent

      g.drawString(text, x, y)
    }
  }

  /**
   * Sloppy painting delegates to the full paint, so edges look the same in both paint paths.
   */
  private class NoSloppyPolyLineEdgeRealizer : SW() {
    override fun paintSloppy(g: Graphics2D?) {
      super.paint(g)
    }

    override fun createCopy(old: SH?): SH {
      val result = NoSloppyPolyLineEdgeRealizer()
      if (old != null) {
        result.f(old.f_20())
        result.z(old.z_10())
        result.A(old.f_22())
      }
      return result
    }
  }

  /**
   * Draws nothing and createCopy returns the same instance; it is the hidden root that resume adds
   * and layoutTree skips for bounds.
   */
  private class InvisibleNodeRealizer : bp() {
    override fun paintNode(gfx: Graphics2D?) {}
    override fun paintSloppy(gfx: Graphics2D?) {}
    override fun createCopy(old: bp) = old
  }

  /**
   * Edge type for the hidden root's edges; both paint paths are empty.
   */
  private class InvisibleEdgeRealizer : SW() {
    override fun paint(gfx: Graphics2D?) {}
    override fun paintSloppy(gfx: Graphics2D?) {}
  }

  /**
   * Full row text at a world position, made at least minWidth wide, the data column's maxWidth, so
   * it covers the cell.
   */
  internal inner class WideFrameHint(val x: Double,
                                     val y: Double,
                                     attributedText: List<Pair<String, SimpleTextAttributes>>,
                                     isSelected: Boolean,
                                     minWidth: Int) {
    /**
     * Computed from the preferred size on each read; used to repaint the area the hint covers.
     */
    val worldBounds: Rectangle2D
      get() = Rectangle2D.Double(x, y,
                                 component.preferredSize.width.toDouble(),
                                 component.preferredSize.height.toDouble())

    val component = SimpleColoredComponent().apply {
      // Selected rows use the selection colour and the table selection foreground; others use the
      // hover colour, and null in derive keeps each fragment's own foreground.
      background = if (isSelected) ITEM_SELECTED_COLOR else HOVERED_OVER_COLOR
      for ((text, attributes) in attributedText) {
        append(text,
               attributes.derive(-1,
                                 if (isSelected) UIUtil.getTableSelectionForeground(true) else null,
                                 null,
                                 null))
      }
      // Widened to at least minWidth and sized here because paintWideFrameHint paints the
      // component directly, outside any layout.
      preferredSize = Dimension(max(minWidth, preferredSize.width), preferredSize.height)
      setSize(preferredSize)
    }
  }

  /**
   * Width scales with pixScale; e.g. 1.5 at scale 2 becomes 3.0.
   */
  private fun createLineStyle(width: Float): CR {
    return CR.f(width * JBUI.pixScale(),
                0,
                0,
                1.45f, null, 0f)
  }

  /**
   * clearWideFrameHint calls this while the hint still exists, since its bounds are gone once it
   * is null.
   */
  private fun updateWideFrameHintBounds() {
    wideFrameHint?.let {
      graphView.z(it.worldBounds)
    }
  }

  internal fun clearWideFrameHint() {
    updateWideFrameHintBounds()
    wideFrameHint = null
  }

  /**
   * Shows the full content of row rowIndex over its data cell, and clears the hint for an
   * out-of-range row or one without a full-content provider. isPressed draws the row as selected.
   */
  internal fun setWideFrameHintIndex(realizer: FrameRealizer, rowIndex: Int, isPressed: Boolean = false) {
    val rowsCount = realizer.data.frames.size
    val tableRowIndex = rowIndex
    if (tableRowIndex !in 0..<rowsCount) {
      clearWideFrameHint()
      return
    }

    val table = realizer.renderer.table
    val tableModel = table.model as FrameTableModel
    tableModel.getRowFullContentProvider(tableRowIndex)?.let {
      val text = it.content

      // column 1 is the frame data column
      val rect = table.getCellRect(tableRowIndex, DATA_COLUMN_INDEX, true)
      // The hint for the last row is raised half a scaled pixel.
      val shiftUp = if (tableRowIndex == rowsCount - 1) JBUI.pixScale(0.5f).toDouble() else 0.0
      val tableBackgroundX = table.x.toDouble()
      val tableBackgroundY = table.y.toDouble()
      val isSelected = table.selectedRow == tableRowIndex || isPressed
      val minWidth = table.columnModel.getColumn(DATA_COLUMN_INDEX).maxWidth
      // World position = node origin + cell offset in the table + table offset in the panel.
      wideFrameHint = WideFrameHint(realizer.z_6() + rect.x + tableBackgroundX,
                                    realizer.A() + rect.y + tableBackgroundY - shiftUp, text,
                                    isSelected, minWidth
      )
    } ?: run {
      clearWideFrameHint()
    }
  }

  /**
   * layer must be assigned before toolbar.targetComponent reads mainComponent, which returns it.
   */
  init {
    graph.f(NoSloppyPolyLineEdgeRealizer())
    graph.f_47().f(createLineStyle(1.5f))
    graph.f_47().A(bt.z_3)
    graphView = UpdatableGraph2DView(graph, this)
    val viewMode = SQ()
    viewMode.z(true)
    graphView.f(viewMode)
    val editMode = ParallelStacksEditMode(this, graphView)
    editMode.H(false)
    editMode.B(false)
    editMode.t(false)
    editMode.q(false)
    editMode.U(false)
    editMode.g(false)
    editMode.N(false)
    editMode.S(false)
    editMode.G(false)
    editMode.W(false)
    editMode.C(false)

    graphView.A(true)

    val background = zH(graphView)
    background.f(PARALLEL_STACKS_BACKGROUND_COLOR)
    graphView.f(background)
    graph.f_47().z(ARROW_LINE_COLOR)
    graphView.f(editMode)
    editMode.activate(true)
    // Adds up fractional wheel rotation and applies one ZOOM_WHEEL_STEP per whole notch, carrying
    // the remainder; the 0.9 threshold lets nearly whole values count. E.g. 0.5 then 0.5 reach
    // 1.0, dividing zoom by 1.1 and leaving 0.0. Positive rotation zooms out.
    var rotationAccumulator = 0.0
    graphView.addMouseWheelListener(object : MouseWheelListener {
      override fun mouseWheelMoved(e: MouseWheelEvent) {
        // The hint is hidden because its screen anchor goes stale once zoom changes.
        threadListHint?.hide()
        rotationAccumulator += e.preciseWheelRotation
        var newZoom = graphView.f_22()
        while (rotationAccumulator > 0.9) {
          rotationAccumulator -= 1.0
          newZoom /= ZOOM_WHEEL_STEP
        }
        while (rotationAccumulator < -0.9) {
          rotationAccumulator += 1.0
          newZoom *= ZOOM_WHEEL_STEP
        }
        // Zooms around the pointer.
        graphView.zoomView(newZoom, e.point)
      }
    })

    val zoomInAction = object : DumbAwareAction(XDebuggerParallelStacksBundle.message("action.zoom.in.text"),
                                      XDebuggerParallelStacksBundle.message("action.zoom.in.description"),
                                      AllIcons.Graph.ZoomIn) {
      override fun actionPerformed(e: AnActionEvent) {
        graphView.zoomView(graphView.f_22() * ZOOM_ACTION_STEP)
      }

      override fun update(e: AnActionEvent) {
        // Enabled only while suspended, not stopped, and below MAX_ZOOM_FACTOR.
        e.presentation.isEnabled = graphView.f_22() < MAX_ZOOM_FACTOR && session.isSuspended && !isStopped
      }
    }

    val zoomOutAction = object : DumbAwareAction(XDebuggerParallelStacksBundle.message("action.zoom.out.text"),
                                      XDebuggerParallelStacksBundle.message("action.zoom.out.description"),
                                      AllIcons.Graph.ZoomOut) {
      override fun actionPerformed(e: AnActionEvent) {
        graphView.zoomView(graphView.f_22() / ZOOM_ACTION_STEP)
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = graphView.f_22() > getMinZoomFactor() && session.isSuspended && !isStopped
      }
    }

    val actualSizeAction = object : DumbAwareAction(XDebuggerParallelStacksBundle.message("action.actual.size.text"),
                                      XDebuggerParallelStacksBundle.message("action.actual.size.description"),
                                      AllIcons.Graph.ActualZoom) {
      override fun actionPerformed(e: AnActionEvent) {
        graphView.zoomView(1.0)
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = graphView.f_22() != 1.0 && session.isSuspended && !isStopped
      }
    }

    val fitContentAction = object : DumbAwareAction(XDebuggerParallelStacksBundle.message("action.fit.content.text"),
                                      XDebuggerParallelStacksBundle.message("action.fit.content.description"),
                                      AllIcons.General.FitContent) {
      // Uses 1.0 if the padded tree fits, otherwise the smaller fit ratio, but not below
      // MIN_ZOOM_FACTOR, then centres the tree. E.g. view 800x600 and padded tree 1600x600 give
      // min(0.5, 1.0) = 0.5.
      override fun actionPerformed(e: AnActionEvent) {
        val guiWidth = graphView.width.toDouble()
        val guiHeight = graphView.height.toDouble()
        // Add some space around
        val contentWidth = treeBounds.width * ZOOM_TO_FIT_MARGIN_RATIO
        val contentHeight = treeBounds.height * ZOOM_TO_FIT_MARGIN_RATIO
        if (contentWidth <= guiWidth && contentHeight <= guiHeight) {
          graphView.z(1.0)
        }
        else {
          graphView.z(max(MIN_ZOOM_FACTOR, min(guiWidth / contentWidth, guiHeight / contentHeight)))
        }
        val centerX = treeBounds.x + treeBounds.width / 2
        val centerY = treeBounds.y + treeBounds.height / 2
        graphView.setBoundedViewPoint2D(treeBounds, centerX - graphView.width / 2 / graphView.f_22(),
                                        centerY - graphView.height / 2 / graphView.f_22())
        graphView.f_5()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }

    val toggleCollapseTreeAction = object : ToggleAction(XDebuggerParallelStacksBundle.message("action.expand.tree.text"),
                                                         XDebuggerParallelStacksBundle.message("action.expand.tree.description"),
                                                         AllIcons.Graph.Layout), DumbAware {
      override fun isSelected(event: AnActionEvent): Boolean {
        return collapseTree
      }

      // Lays out again only on a real change, keeping the position; the label then offers the
      // opposite action.
      override fun setSelected(event: AnActionEvent, state: Boolean) {
        val prev = collapseTree
        collapseTree = state
        if (prev != collapseTree) {
          layoutTreeFromFirstFrame(true)
        }
        event.presentation.text = if (state) XDebuggerParallelStacksBundle.message("action.expand.tree.text")
        else XDebuggerParallelStacksBundle.message("action.collapse.tree.text")
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }

    val zoomToActiveFrameAction = object : DumbAwareAction(XDebuggerParallelStacksBundle.message("action.zoom.to.active.frame.text"),
                                                           XDebuggerParallelStacksBundle.message("action.zoom.to.active.frame.description"),
                                                           PlatformDebuggerParallelStacksIcons.FitSelected) {
      override fun actionPerformed(e: AnActionEvent) {
        showActiveThread()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }

    // Pans by MOVE_STEP scaled pixels divided by the factor; e.g. factor 0.5 at pixScale 1 gives
    // 200 world units. Hidden in menus but enabled for its arrow key shortcut.
    class MoveAction(val deltaX: Int, val deltaY: Int) : DumbAwareAction() {
      override fun actionPerformed(e: AnActionEvent) {
        val factor = JBUI.pixScale(MOVE_STEP / graphView.f_22().toFloat()).toInt()
        val viewX = graphView.z_10().x
        val viewY = graphView.z_10().y
        graphView.setBoundedViewPoint2D(treeBounds, viewX + deltaX * factor, viewY + deltaY * factor)
        graphView.f_5()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isVisible = false
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }

    val moveRight = MoveAction(1, 0)
    val moveLeft = MoveAction(-1, 0)
    val moveDown = MoveAction(0, 1)
    val moveUp = MoveAction(0, -1)

    // Shortcuts are bound to mainPanel, so they apply while focus is inside it.
    zoomInAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control ADD"),
                                                             KeyboardShortcut.fromString("control EQUALS")), mainPanel)
    zoomOutAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control SUBTRACT"),
                                                              KeyboardShortcut.fromString("control MINUS")), mainPanel)
    actualSizeAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control DIVIDE"),
                                                                 KeyboardShortcut.fromString("control SLASH")), mainPanel)
    fitContentAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control 0"),
                                                                 KeyboardShortcut.fromString("control NUMPAD0")), mainPanel)
    toggleCollapseTreeAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control alt MULTIPLY"),
                                                                         KeyboardShortcut.fromString("control alt 8")), mainPanel)
    zoomToActiveFrameAction.registerCustomShortcutSet(
      CustomShortcutSet(KeyboardShortcut.fromString("control SPACE")), mainPanel)

    moveRight.registerCustomShortcutSet(KeyEvent.VK_RIGHT, 0, mainPanel)
    moveLeft.registerCustomShortcutSet(KeyEvent.VK_LEFT, 0, mainPanel)
    moveDown.registerCustomShortcutSet(KeyEvent.VK_DOWN, 0, mainPanel)
    moveUp.registerCustomShortcutSet(KeyEvent.VK_UP, 0, mainPanel)

    val group = DefaultActionGroup(zoomInAction,
                                   zoomOutAction,
                                   actualSizeAction,
                                   fitContentAction,
                                   zoomToActiveFrameAction,
                                   Separator(),
                                   toggleCollapseTreeAction,
                                   moveRight, moveLeft, moveDown, moveUp)
    // The frames toolbar actions are appended only when neither registry flag is on.
    if (!Registry.`is`("debugger.new.debug.tool.window.view") &&
        !Registry.`is`("debugger.new.tool.window.layout")) {
      group.addAll(ActionManager.getInstance().getAction("XDebugger.Frames.TopToolbar"))
    }
    val toolbar = ActionManager.getInstance().createActionToolbar("toolbar", group, true)
    val menu = ActionManager.getInstance().createActionPopupMenu("ParallelStacksPopup", group)
    // The same group backs the popup opened on right release in ParallelStacksEditMode.
    graphView.componentPopupMenu = menu.component

    mainPanel.addToCenter(graphView)
    mainPanel.addToTop(toolbar.component)
    layer = JLayer(mainPanel, overlayUI)
    toolbar.targetComponent = mainComponent
    // Every event type reaches OverlayUI.eventDispatched, letting it block input while active.
    layer.layerEventMask = 0L.inv()
  }
}
