/*
 * Draws a flame graph from a FlameGraphModel and handles its zooming, panning, selection and
 * search. Changing the model rebuilds a flat node array and the maximum depth (off the UI thread
 * except in unit tests), and these set the panel's preferred size. Painting maps each node's start
 * and end through baseNodeWidth and its depth through rowHeight, and draws only nodes in the
 * visible rectangle. FlameGraphEventListener turns mouse and key input into drags, zooms through
 * changeZoom, and selection changes. The search toolbar exists only after createScrollPane has
 * run, and the listeners are installed when the panel is added inside a scroll pane.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.ide.IdeTooltip
import com.intellij.ide.IdeTooltipManager
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.NlsActions
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.FG_DRAG
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.FG_FOCUS_ON_NODE
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.FG_SCROLL
import com.intellij.profiler.ui.AsyncPanelWithEmptyText
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.ui.ComponentUtil
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.Magnificator
import com.intellij.ui.components.ZoomableViewport
import com.intellij.ui.table.JBTable
import com.intellij.util.SingleAlarm
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.MouseInfo
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import javax.swing.JComponent
import javax.swing.JPopupMenu
import javax.swing.JScrollPane
import javax.swing.JViewport
import javax.swing.SwingUtilities
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Flat array of the visible nodes; paired with the maximum depth, it is the result the panel loads
 * asynchronously.
 */
typealias FlameGraphNodeBounds<T> = Array<FlameGraphNode<T>>

/**
 * True when there is no application or it runs in unit-test mode; used to skip async loading,
 * highlight alarms and tooltips.
 */
private fun isUnitTest(): Boolean =
  ApplicationManager.getApplication() == null || ApplicationManager.getApplication().isUnitTestMode

/**
 * Gives the point where a context menu for the content opens, or null when no node holds it. For a
 * node at x = -50 with visibleRect.x = 200, x becomes 201; y is the node's last pixel row.
 */
fun <T : Any> FlameGraphPanel<T>.getContextMenuPointData(nodeContent: T): Point? {
  val bounds = getNodeBounds(nodeContent) ?: return null
  return Point(calculateX(bounds), calculateY(bounds)).apply {
    // Bottom-left corner of the node, kept inside the visible area horizontally
    x = max(visibleRect.x, x) + 1
    y += calculateHeight(bounds) - 1
  }
}

open class FlameGraphPanel<T : Any>(internal val project: Project? = null,
                              val componentId: ProfilerTabComponentNameWithId = CommonProfilerTabNameWithId.FLAME_GRAPH
) : AsyncPanelWithEmptyText<Pair<FlameGraphNodeBounds<T>, Int>>(), Disposable {
  /** Its owner disposes it with itself; the panel holds nothing that needs releasing. */
  override fun dispose() = Unit

  /**
   * The old selection and highlight point into the previous node array, so they are cleared before
   * the nodes are rebuilt.
   */
  var model: FlameGraphModel<T> = FlameGraphModel.createEmptyModel()
    get() = field
    set(value) {
      field = value
      nodeHighlighted = null
      nodeSelected = null
      search?.hideToolbar()
      updateModel()
    }

  /**
   * Setting the renderer does not repaint; the new renderer takes effect on the next paint.
   */
  var renderer: FlameGraphRenderer<T> = DefaultFlameGraphRenderer()
    get() = field
    set(value) {
      field = value
    }

  /**
   * Defaults to the row height of a plain table, so rows match table views.
   */
  var rowHeight: Int = JBTable().rowHeight
    get() = field
    set(value) {
      field = value
      revalidate()
      repaint()
    }

  /**
   * Flipping keeps the same region in view by mirroring its vertical position. With height 1000
   * and a view at y 100, height 200: offset = 500 - 200 = 300, mirror = 800, new y = 700, so rows
   * 700..900 show what 100..300 showed. The zoom is left unchanged.
   */
  var inverted: Boolean = false
    get() = field
    set(value) {
      field = value
      revalidate()
      repaint()
      if (ComponentUtil.getViewport(this) != null) {
        val scroller = LazyViewScroller { bounds ->
          val offset = height / 2 - (bounds.y + bounds.height / 2)
          val mirror = height / 2 + offset
          Point(bounds.x, mirror - bounds.height / 2)
        }
        changeZoom(scroller) { this }
      }
    }

  /**
   * Marks whether search should cover the whole flame graph rather than only the displayed part.
   */
  private var isSearchEverywhere = false
  /**
   * Similar to [isSearchEverywhere], marks that focus should move to the search toolbar.
   */
  private var isFocusOnSearch = false

  /**
   * Replaced as a whole on every model update, never changed in place; empty while a load is
   * pending.
   */
  private var nodeRectangles = arrayOf<FlameGraphNode<T>>()
  /**
   * Pixel width of the whole graph; node start and end are multiplied by it. At zoom 2 it is 2000.
   */
  internal var baseNodeWidth = DEFAULT_NODE_WIDTH.toDouble()
  /**
   * Row count of the graph; it sets the preferred height and mirrors depths when inverted.
   */
  internal var maxNodeDepth = 0
  internal var nodeHighlighted: FlameGraphNode<T>? = null
  private var nodeSelected: FlameGraphNode<T>? = null
  private val highlightSupport = HighlightSupport()
  internal val tooltipSupport = TooltipSupport()
  internal var search: SearchToolbar<FlameGraphNode<T>>? = null
  private val listener = FlameGraphEventListener()
  internal val nodes
    get() = nodeRectangles
  val selectedNode
    get() = nodeSelected
  val highlightedNode
    get() = nodeHighlighted
  /**
   * Set only while the toolbar reports itself active.
   */
  val searchResultNode
    get() = search?.takeIf { it.isActive }?.selectedElement
  /**
   * Set whenever the toolbar is attached; this node is drawn enlarged, on top, and wins hit tests.
   */
  internal val nodeSearch
    get() = search?.takeIf { isSearchEnabled }?.selectedElement
  /**
   * True exactly when the toolbar has a parent. Setting it in either direction resets the search
   * scope to the selected subtree.
   */
  var isSearchEnabled: Boolean
    get() = search?.parent != null
    set(value) {
      search?.let {
        if (value) it.showToolbar() else it.hideToolbar()
      }
      isSearchEverywhere = false
    }

  val currentZoom get() = baseNodeWidth / DEFAULT_NODE_WIDTH

  init {
    emptyText.text = profilerMessage("ui.flamegraph.empty.text")
  }

  /**
   * In unit tests the nodes are built and applied at once. Otherwise they are built by
   * updateAsync; the block given to andSchedule(40) empties the array and shrinks the panel to
   * zero rows, and onSuccess installs the new array and depth.
   */
  protected fun updateModel() {
    // An empty model yields an empty array and depth 0.
    val createNodeRectangles = {
      @Suppress("UNCHECKED_CAST") val nodes = model.createFlameGraphNodes().visibleNodes as List<FlameGraphNode<T>>
      Pair(nodes.toTypedArray(), nodes.maxOfOrNull { it.depth } ?: 0)
    }
    val updatePanelSize = { (nodes, depth): Pair<FlameGraphNodeBounds<T>, Int> ->
      nodeRectangles = nodes
      maxNodeDepth = depth
      updatePreferredSize(depth)
    }
    if (isUnitTest()){
      updatePanelSize(createNodeRectangles())
    } else {
      updateAsync { createNodeRectangles() }
        .andSchedule(40) {
          nodeRectangles = arrayOf<FlameGraphNode<T>>()
          updatePreferredSize(0)}
        .onSuccess { updatePanelSize(it) }
    }
  }

  /**
   * Creates the search toolbar as a side effect; until this runs, search is null and all search
   * features do nothing. The scroll pane's zoom calls go back to the panel.
   */
  open fun createScrollPane(): Component {
    return object : SmoothScrollPane<FlameGraphPanel<T>>(this@FlameGraphPanel) {
      override fun changeZoom(scroller: ViewScroller, eval: (currentZoom: Double) -> Double) =
        this@FlameGraphPanel.changeZoom(scroller) { eval(this) }

      override val currentZoom: Double
        get() = this@FlameGraphPanel.currentZoom
    }.also {
      // Arguments: the nodes to search, the text matched for a node, and a callback that centers
      // on a found node without changing the selection.
      search = SearchToolbar(it, {
        // Without a selection, or when asked to, the whole graph is searched; else the selected node's subtree.
        val scope = nodeSelected.takeUnless { isSearchEverywhere }
        // A node is in scope when it is at or below the selected node's depth and inside its
        // range. With a selection at depth 3 spanning 0.2..0.5, a node at depth 5 spanning
        // 0.3..0.4 is included and a node at depth 2 is not.
        nodeRectangles.filter { node -> scope == null || (node.depth >= scope.depth && node.start >= scope.start && node.end <= scope.end) }
      }, { node -> renderer.getDisplayableText(model, node.content) }) { node ->
        focusAt(node, false)
        repaint()
      }
      search?.border = JBUI.Borders.customLine(UIUtil.getBoundsColor(), 0, 0, 1, 0)
    }
  }

  /**
   * False when there is no toolbar or no search result yet.
   */
  fun isMatchingSearch(node: FlameGraphNode<T>): Boolean {
    val result = search?.searchResult ?: return false
    return search?.isMatchingElement(node, result.text) ?: false
  }

  fun isSearchActive(): Boolean {
    return search?.parent != null && search?.isActive ?: false
  }

  /**
   * The search node is tested first against its enlarged rectangle, because it is painted over its
   * neighbours. Then come the selected node, the highlighted node and the first node in the array.
   * With baseNodeWidth 2000, x = 500 maps to value 0.25.
   */
  fun getNodeBounds(point: Point): FlameGraphNode<T>? {
    val value = calculateValue(point.x)
    val depth = calculateDepth(point.y)
    nodeSearch?.let {
      val x = calculateX(it)
      val width = calculateWidth(it, x)
      val y = calculateY(it)
      val height = calculateHeight(it)
      if (Rectangle(x, y, width, height).contains(point.x, point.y)) {
        return nodeSearch
      }
    }
    return nodeSelected?.takeIf { it.contains(value, depth) }
           ?: nodeHighlighted?.takeIf { it.contains(value, depth) }
           ?: nodeRectangles.firstOrNull { it.contains(value, depth) }
  }

  /**
   * The selected and highlighted nodes are matched by identity; the array is searched by equality.
   */
  fun getNodeBounds(node: T): FlameGraphNode<T>? {
    if (nodeSelected?.content === node) return nodeSelected!!
    if (nodeHighlighted?.content === node) return nodeHighlighted!!
    return nodeRectangles.firstOrNull { it.content == node }
  }

  /**
   * The width is capped one below Int.MAX_VALUE because Swing sizes are Int.
   */
  fun isMaximumZoom(): Boolean = baseNodeWidth.roundToInt() >= Int.MAX_VALUE - 1
  fun isMinimalZoom(): Boolean = baseNodeWidth.roundToInt() <= visibleWidth

  /**
   * eval gets the current zoom ratio and returns the new one. The resulting width is clamped
   * between the visible width and Int.MAX_VALUE - 1. With a visible width of 800 and a width of
   * 1000, eval 1.2 gives 1200, while eval 0.5 gives 500, which is raised to 800. With an empty
   * model only the tooltip and highlight are refreshed.
   */
  fun changeZoom(scroller: ViewScroller = AnchorViewScroller(::centerAnchorPoint), eval: Double.() -> Double) {
    tooltipSupport.hideNow()
    if (!model.isEmpty) {
      baseNodeWidth = max(min(eval(baseNodeWidth / DEFAULT_NODE_WIDTH) * DEFAULT_NODE_WIDTH, Int.MAX_VALUE - 1.0), visibleWidth.toDouble())
      scroller.scroll(this) { updatePreferredSize(maxNodeDepth) }
    }
    highlightSupport.requestHighlightUpdate()
  }

  /**
   * Zooms so the node spans the visible width, then centers it, keeping y at least 0. A node
   * spanning 0.25..0.5 with a visible width of 800 gives zoom 3.2, width 3200, node x 800 and node
   * width 800.
   */
  fun focusAt(node: FlameGraphNode<T>, selectNode: Boolean = true) {
    changeZoom(LazyViewScroller { anchor ->
      val x = calculateX(node)
      val y = calculateY(node)
      val width = calculateWidth(node, x)
      val height = calculateHeight(node)
      Point(x - (anchor.width - width) / 2, max(0, y - (anchor.height - height) / 2))
    }, { computeZoom(node.end - node.start) })
    if (selectNode) {
      selectNode(node)
    }
  }

  /**
   * Not inverted: depth 1 sits in the bottom row at height - rowHeight. Inverted: depth 1 is at y
   * 0. The search node grows 4 pixels to the left, right and top; its bottom edge stays put.
   */
  fun calculateX(node: FlameGraphNode<T>) = (baseNodeWidth * node.start).roundToInt() - INCREASE_ON_SEARCH.extra(node)
  fun calculateY(node: FlameGraphNode<T>) = (if (inverted) rowHeight * (node.depth - 1) else height - rowHeight * node.depth) - INCREASE_ON_SEARCH.extra(node)
  fun calculateWidth(node: FlameGraphNode<T>, x: Int = calculateX(node)) = (baseNodeWidth * node.end).roundToInt() + INCREASE_ON_SEARCH.extra(node) - x
  fun calculateHeight(node: FlameGraphNode<T>) = rowHeight + INCREASE_ON_SEARCH.extra(node)
  /**
   * Inverse mappings for hit testing. With height 300 and rowHeight 20, y = 290 gives (10 / 20) +
   * 1 = depth 1.
   */
  fun calculateValue(x: Int) = x * 1.0 / baseNodeWidth
  fun calculateDepth(y: Int): Int = (if (inverted) y / rowHeight else (height - y) / rowHeight) + 1
  private fun Int.extra(node: FlameGraphNode<T>) = if (node == nodeSearch) this else 0

  fun focusAtSelected() {
    nodeSelected?.let { focusAt(it, false) }
  }

  /**
   * Does nothing when the node is already selected. Otherwise the search results are refreshed,
   * because the search scope depends on the selection.
   */
  fun selectNode(node: FlameGraphNode<T>?) {
    if (nodeSelected != node) {
      nodeSelected = node
      if (search != null && isSearchEnabled) {
        search!!.requestUpdate()
      }
      repaint()
    }
  }

  private fun centerAnchorPoint(viewArea: Rectangle): Point {
    return Point(viewArea.x + viewArea.width / 2, viewArea.y + viewArea.height / 2)
  }

  private fun computeSize(rows: Int) = Dimension(baseNodeWidth.roundToInt(), rowHeight * rows)
  /**
   * Sets size as well as preferred size, so that height, read by calculateY and calculateDepth, is
   * current before the parent lays out again.
   */
  internal fun updatePreferredSize(rows: Int) {
    preferredSize = computeSize(rows)
    size = preferredSize
    revalidate()
    repaint()
  }

  /**
   * The interval is clamped to 0..1. An interval of 0 divides to infinity, which changeZoom caps
   * at Int.MAX_VALUE - 1.
   */
  fun computeZoom(interval: Double): Double {
    return visibleWidth.toDouble() / DEFAULT_NODE_WIDTH / max(min(interval, 1.0), 0.0)
  }

  /**
   * Uses the viewport width when the panel is in one, else its own visible width.
   */
  private val visibleWidth: Int
    get() = ComponentUtil.getViewport(this)?.width ?: visibleRect.width

  override fun addNotify() {
    super.addNotify()
    configureEnclosingScrollPane()
  }

  /**
   * Runs on every addNotify; applyIfNotPresent keeps listeners from being added twice when the
   * panel is added again. The Magnificator property lets a ZoomableViewport hand zoom requests to
   * the listener.
   */
  private fun configureEnclosingScrollPane() {
    val scrollPane = ComponentUtil.getScrollPane(this)
    if (scrollPane != null) {
      scrollPane.horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS
      scrollPane.verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS

      val viewport = scrollPane.viewport
      viewport.scrollMode = JViewport.SIMPLE_SCROLL_MODE

      // listeners
      applyIfNotPresent(mouseListeners, listener) { addMouseListener(it) }
      applyIfNotPresent(mouseMotionListeners, listener) { addMouseMotionListener(it) }
      applyIfNotPresent(mouseWheelListeners, listener) { addMouseWheelListener(it) }
      applyIfNotPresent(keyListeners, listener) { addKeyListener(it) }
      putClientProperty(Magnificator.CLIENT_PROPERTY_KEY, listener)
    }
  }

  // Runs the block on the element only when the container does not hold it yet.
  private inline fun <T> applyIfNotPresent(container: Array<T>, element: T, block: (T) -> Unit): T? =
    element.takeIf { container.none { it == element } }?.also(block)

  /**
   * g's color is set to the background before the empty-case return and the fill below, which both
   * rely on it. With no nodes, the graphics are shifted so the empty text stays centred in the
   * visible area.
   */
  override fun paintComponent(g: Graphics) {
    g.color = background
    if (nodeRectangles.isEmpty()) {
      background = g.color
      val cb = visibleRect
      val i = cb.x - (width - cb.width) / 2
      val y = cb.y
      val i1 = height - cb.height
      g.translate(i, y - i1 / if (emptyText.isShowAboveCenter) 3 else 2)
      super.paintComponent(g)
      return
    }
    val graphics = g.create()
    val clipBounds = graphics.clipBounds
    val visibleRect = visibleRect
    val r = Rectangle()
    // visible horizontal part
    val leftBound = visibleRect.x / baseNodeWidth
    val rightBound = (visibleRect.x + visibleRect.width) / baseNodeWidth
    // visible vertical part
    val visibleHeight = visibleRect.height
    // Depth window of the visible rows, one row wider at the bottom. With height 1000, rowHeight
    // 20, view y 600 and view height 200: fromDepth = 10, toDepth = 21. When inverted, the window
    // is mirrored through maxNodeDepth.
    var fromDepth = (height - visibleRect.y - visibleHeight) / rowHeight
    var toDepth = (height - visibleRect.y) / rowHeight + 1
    if (inverted) {
      val oldFromDepth = fromDepth
      fromDepth = maxNodeDepth - toDepth + 1
      toDepth = maxNodeDepth - oldFromDepth
    }
    UISettings.setupAntialiasing(graphics)
    graphics.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height)
    graphics.clip = visibleRect
    renderer.beforePaint(this, graphics as Graphics2D)
    for (node in nodeRectangles) {
      if (node.depth > toDepth || node.depth < fromDepth) {
        continue
      }
      // Cheap range checks on the node values run before any pixel math.
      if (node.start > rightBound) continue
      if (node.end < leftBound) continue
      r.x = calculateX(node)
      r.width = calculateWidth(node, r.x)
      // Nodes that round to zero width are not drawn.
      if (r.width <= 0) continue
      r.y = calculateY(node)
      r.height = calculateHeight(node)
      if (!visibleRect.intersects(r)) continue
      val cg = graphics.create(r.x, r.y, r.width, r.height)
      try {
        renderer.paint(this, cg as Graphics2D, node)
      }
      finally {
        cg.dispose()
      }
    }
    // The search node is drawn last with a shadow, so it appears above its neighbours.
    nodeSearch?.let {
      val x = calculateX(it)
      val width = calculateWidth(it, x)
      val y = calculateY(it)
      val height = calculateHeight(it)
      val cg = graphics.create(x, y, width, height)
      try {
        paintShadow(graphics as Graphics2D, x, y, width, height)
        renderer.paint(this, cg as Graphics2D, it)
      }
      finally {
        cg.dispose()
      }
    }
    graphics.dispose()
  }

  override fun updateUI() {
    super.updateUI()
    if (!isUnitTest()) {
      background = EditorColorsManager.getInstance().globalScheme.defaultBackground
    }
  }

  inner class FlameGraphEventListener
    : MouseWheelListener, MouseListener, MouseMotionListener, Magnificator, KeyListener {

    // Drag origin, set only for the left button. While it is set, mouse moves do not update the
    // highlight.
    var pressed: Point? = null

    override fun mousePressed(event: MouseEvent) {
      if (event.button == MouseEvent.BUTTON1) {
        pressed = event.point
      }
      handlePopupMouseEvent(event)
    }

    // Called on both press and release, because platforms differ on which of them is the popup
    // trigger.
    private fun handlePopupMouseEvent(event: MouseEvent) {
      if (event.isPopupTrigger) {
        // Fetch node bounds and highlight + select it.
        val bounds = getNodeBounds(event.point)
        nodeSelected = bounds
        nodeHighlighted = bounds
        event.consume()
        // Repaint to reflect newly highlighted/selected node.
        repaint()
      }
    }

    // Moves the view against the mouse offset from the press point, clamped at 0 on both axes.
    override fun mouseDragged(event: MouseEvent) {
      val source = event.source as? JComponent
      val vp = ComponentUtil.getViewport(source)
      pressed?.let {
        vp?.run {
          val position = viewPosition
          val xOffset = event.x - it.x
          val yOffset = event.y - it.y
          ProfilerUsageTriggerCollector.logSnapshotInteraction(project, FG_DRAG, componentId)
          viewPosition = Point(max(position.x - xOffset, 0), max(position.y - yOffset, 0))
        }
      }
    }

    override fun mouseReleased(event: MouseEvent) {
      pressed = null
      handlePopupMouseEvent(event)
    }

    // With Ctrl, a negative rotation zooms in by 1.2 and a positive one zooms out by 1/1.2,
    // through the enclosing viewport's magnificator. Without Ctrl the event goes to the parent for
    // scrolling.
    override fun mouseWheelMoved(e: MouseWheelEvent) {
      if (e.isControlDown) {
        val p = e.point
        val sign = e.wheelRotation
        val sf = 1 / ZOOM_SCALE_FACTOR
        ComponentUtil.getParentOfType(ZoomableViewport::class.java, this@FlameGraphPanel)?.magnificator?.let {
          when {
            sign < 0 -> it.magnify(ZOOM_SCALE_FACTOR, p)
            sign > 0 -> it.magnify(sf, p)
            else -> return
          }
        }
      } else {
        ProfilerUsageTriggerCollector.logSnapshotInteraction(project, FG_SCROLL, componentId)
        tooltipSupport.hideNow()
        parent.dispatchEvent(e)
        highlightSupport.requestHighlightUpdate()
      }
    }

    // A double click centers the highlighted node, or the node under the cursor, without selecting
    // it. A single click selects that node, or clears the selection when there is none. An empty
    // model returns before focus is requested.
    override fun mouseClicked(e: MouseEvent) {
      if (model.isEmpty) return
      when (e.button) {
        MouseEvent.BUTTON1 -> {
          val eventPoint = e.point
          val value = calculateValue(eventPoint.x)
          val depth = calculateDepth(eventPoint.y)
          if (e.clickCount == 2) {
            val node = nodeHighlighted ?: nodeRectangles.firstOrNull { it.contains(value, depth) }
            if (node != null) {
              ProfilerUsageTriggerCollector.logSnapshotInteraction(project, FG_FOCUS_ON_NODE, componentId)
              focusAt(node, false)
            }
          } else {
            val node = nodeHighlighted ?: nodeRectangles.firstOrNull { it.contains(value, depth) }
            selectNode(node)
          }
          repaint()
        }
      }
      requestFocus()
    }

    override fun mouseMoved(e: MouseEvent) {
      tooltipSupport.hideNow()
      if (!isPopupMenuActive && pressed == null) {
        highlightSupport.requestHighlightUpdate()
      }
    }

    override fun mouseExited(e: MouseEvent) {
      tooltipSupport.hideNow()
      if (!isPopupMenuActive) {
        highlightSupport.requestHighlightUpdate()
      }
    }

    override fun mouseEntered(e: MouseEvent?) {
    }

    // The returned anchor scales only x, because zoom changes widths and not row heights: (100,
    // 50) at 1.2 gives (120, 50).
    override fun magnify(scale: Double, at: Point): Point {
      changeZoom(AnchorViewScroller { at }) { this * scale }
      return Point((at.x * scale).roundToInt(), at.y)
    }

    // Escape clears the selection only while search is inactive.
    override fun keyTyped(e: KeyEvent) {
      if (e.keyChar.code == KeyEvent.VK_ESCAPE && !isSearchActive()) {
        nodeSelected = null
      }
      repaint()
    }

    override fun keyPressed(e: KeyEvent) {}
    override fun keyReleased(e: KeyEvent) {}

  }

  /**
   * Requests are merged by a SingleAlarm with delay 5, so bursts of mouse events trigger one
   * highlight update.
   */
  inner class HighlightSupport {

    private val alarm = SingleAlarm(HighlightAlarmTask(this), 5, null)

    internal val panel: FlameGraphPanel<T>
      get() = this@FlameGraphPanel

    fun requestHighlightUpdate() {
      if (isUnitTest()) return
      alarm.request()
    }
  }

  /**
   * One label is reused for every tooltip. A tooltip shows only when the mouse is inside the
   * viewport and the renderer returns text, placed at the mouse x and the node's top edge.
   */
  inner class TooltipSupport {

    private val tooltipComponent = JBLabel()

    fun show(node: FlameGraphNode<T>?) {
      if (isUnitTest()) return
      node?.let {
        getMouseLocationPoint(this@FlameGraphPanel)?.let { location ->
          renderer.getTooltipText(model, node.content)?.let {
            val position = Point(location.x, calculateY(node))
            tooltipComponent.text = it
            val tooltip = IdeTooltip(this@FlameGraphPanel, position, tooltipComponent, node)
            tooltip.preferredPosition = Balloon.Position.above
            IdeTooltipManager.getInstance().show(tooltip, false, false)
          }
        }
      }
    }

    fun hideNow() {
      if (isUnitTest()) return
      IdeTooltipManager.getInstance().hideCurrentNow(true)
    }
  }

  /**
   * True only when the POPUP client property holds a visible JPopupMenu.
   */
  internal val isPopupMenuActive: Boolean
    get() = getClientProperty(POPUP)?.let { it as? JPopupMenu }?.isVisible ?: false

  /**
   * Shown only while a node is selected. Its link label switches to the alternative text while the
   * whole graph is searched. Clicking the link flips the scope and refreshes the search, so
   * actionPerformed is left empty.
   */
  inner class ToggleSearchScopeActon(@NlsActions.ActionText text: String,
                                     @NlsActions.ActionText val alternative: String)
    : DumbAwareAction(text), CustomComponentAction {

    val text: String = text

    override fun actionPerformed(e: AnActionEvent) {}

    override fun update(e: AnActionEvent) {
      val presentation = e.presentation
      presentation.isEnabledAndVisible = nodeSelected != null
      (e.presentation.getClientProperty(CustomComponentAction.COMPONENT_KEY) as ActionLink?)?.let {
        val isSearchEverywhere = this@FlameGraphPanel.isSearchEverywhere
        it.text = if (isSearchEverywhere) alternative else text
      }
    }

    override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
      return ActionLink(text) {
        isSearchEverywhere = !isSearchEverywhere
        search?.requestUpdate()
      }.also {
        it.border = JBUI.Borders.emptyLeft(10)
        it.isFocusable = false
      }
    }
  }

  companion object {
    const val POPUP = "FlameGraphPopup"

    const val ZOOM_SCALE_FACTOR = 1.2
    const val DEFAULT_NODE_WIDTH = 1000
    private val SHADOW_PAINTER = BoxShadowPainter(6, 6, 6, 6, Color(0, 0, 0, 48))
    /** Increase replacement width on search to provide more precisive search match indicator */
    private const val INCREASE_ON_SEARCH = 4

    /**
     * Converts the pointer location to panel coordinates in place. Returns null when there is no
     * pointer info or the point is outside the viewport's view rectangle. Without a viewport, any
     * converted point is returned.
     */
    internal fun getMouseLocationPoint(panel: FlameGraphPanel<*>): Point? {
      val pointerInfo = MouseInfo.getPointerInfo()
      val location = pointerInfo?.location
      location?.let {
        SwingUtilities.convertPointFromScreen(it, panel)
        val rect = ComponentUtil.getViewport(panel)?.viewRect
        if (rect != null && !rect.contains(it)) {
          return null
        }
      }
      return location
    }

    /**
     * The left, right and top edges are inset by half the painter margins; the bottom is not. With
     * margins of 6, a width of 100 becomes 94 starting at x + 3.
     */
    private fun paintShadow(graphics: Graphics2D, x: Int, y: Int, w: Int, h: Int) {
      val l: Int = SHADOW_PAINTER.left / 2
      val r: Int = SHADOW_PAINTER.right / 2
      val t: Int = SHADOW_PAINTER.top / 2
      SHADOW_PAINTER.paintShadow(graphics, Rectangle(x + l, y + t, w - (l + r), h - t))
    }
  }

}
