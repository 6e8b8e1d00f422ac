/*
 * The panel owns the shared pieces: the model, the Swing tree built over it, the chart and the two
 * headers. TimelineComponent reads the tree's rows, row height and zoom from here, and on a click
 * calls nodeAt and showEvent, which reach the optional MyEventContentController. The tree is a
 * read-only adapter that casts Swing's Any values back to T. The setters of the converter, the
 * renderer and the zoom repaint or revalidate the views that depend on them, and tree expansion
 * revalidates the chart, so the chart's rows keep matching the tree's.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.openapi.project.Project
import com.intellij.profiler.ui.timeline.TimelineModel.TimelineInterval
import com.intellij.ui.JBSplitter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBLabel
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.JComponent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeCellRenderer
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/**
 * A tree of the model's nodes beside their timelines: each row of the tree has its intervals in the [chart] at the same
 * height, zoomed by [zoom]. With a content provider, the event clicked in the chart is shown below it.
 */
class TimelinePanel<T, F>(
  val model: TimelineModel<T, F>,
  contentProvider: TimelineEventUIContentProvider<T, F, *>? = null,
  project: Project? = null,
) : BorderLayoutPanel() {
  private var converter: (T) -> String = ToStringConverter

  /** The text of a node in the tree and its speed search. */
  val stringConverter: (T) -> String get() = converter

  /**
   * Repaints the tree so that its rows are drawn again after the converter changes.
   */
  fun setStringConverter(converter: (T) -> String) {
    this.converter = converter
    tree.repaint()
  }

  /**
   * The setter is not run for this initial value; a later assignment repaints both the tree rows
   * and the chart intervals that this renderer draws.
   */
  var timelineRenderer: TimelineCellRenderer<T, F> = DefaultTimelineCellRenderer()
    set(value) {
      field = value
      tree.repaint()
      chart.repaint()
    }

  val tree: Tree = Tree(object : TreeModel {
    override fun getRoot(): Any? = model.root

    @Suppress("UNCHECKED_CAST")
    override fun getChild(parent: Any?, index: Int): Any? = model.getChild(parent as T, index)

    @Suppress("UNCHECKED_CAST")
    override fun getChildCount(parent: Any?): Int = model.getChildCount(parent as T)

    @Suppress("UNCHECKED_CAST")
    override fun isLeaf(node: Any?): Boolean = model.isLeaf(node as T)

    // Listener registration is ignored, so the tree is never told of model changes and sees the
    // model as fixed.
    override fun valueForPathChanged(path: TreePath?, newValue: Any?) = Unit

    @Suppress("UNCHECKED_CAST")
    override fun getIndexOfChild(parent: Any?, child: Any?): Int = model.getIndexOfChild(parent as T, child as T)

    override fun addTreeModelListener(l: TreeModelListener?) = Unit

    override fun removeTreeModelListener(l: TreeModelListener?) = Unit
  })

  /** The tree of the model's nodes, as renderers name it. */
  val treeComponent: Tree get() = tree

  val chart = TimelineComponent(this)

  val header = BorderLayoutPanel()

  var headerHeight: Int by PanelHeaderHeightProperty(30, this)

  /**
   * The chart's preferred width is its parent's width times the zoom, so a zoom change needs a
   * revalidate. For example, a zoom of 0.5 is stored as 1.0, so the chart is never narrower than
   * its viewport.
   */
  var zoom: Double = 1.0
    set(value) {
      field = value.coerceAtLeast(1.0)
      chart.revalidate()
      chart.repaint()
    }

  var isRootVisible: Boolean
    get() = tree.isRootVisible
    set(value) {
      tree.isRootVisible = value
    }

  var isRootHandlesVisible: Boolean
    get() = tree.showsRootHandles
    set(value) {
      tree.showsRootHandles = value
    }

  @Suppress("UNCHECKED_CAST")
  private val contentController = contentProvider?.let { MyEventContentController(this, it as TimelineEventUIContentProvider<Any?, Any?, Any?>) }

  init {
    tree.cellRenderer = TreeCellRenderer { _, value, selected, _, _, _, hasFocus ->
      @Suppress("UNCHECKED_CAST")
      timelineRenderer.getNodeRendererComponent(this, value as T, selected, hasFocus)
    }
    // The chart's preferred height is rowCount times rowHeight, so it must be laid out again
    // whenever expansion changes the row count.
    tree.addTreeExpansionListener(object : javax.swing.event.TreeExpansionListener {
      override fun treeExpanded(event: javax.swing.event.TreeExpansionEvent?) = chart.revalidate()
      override fun treeCollapsed(event: javax.swing.event.TreeExpansionEvent?) = chart.revalidate()
    })
    // The range is taken once, from the root's whole subtree; a model without a root gets an empty
    // range.
    chart.range = model.root?.let { range(it) } ?: TimelineComponent.Range(0, 0)
    val left = BorderLayoutPanel().addToTop(header).addToCenter(ScrollPaneFactory.createScrollPane(tree))
    val right = BorderLayoutPanel().addToTop(chart.header).addToCenter(ChartScrollPane(this, chart))
    // Puts the tree column and the chart column side by side, with the tree taking a quarter of
    // the width.
    val splitter = JBSplitter(false, 0.25f).apply {
      firstComponent = left
      secondComponent = right
    }
    addToCenter(splitter)
    // The event strip is added only when a content provider was given.
    contentController?.let { addToBottom(it.component) }
  }

  fun setRange(range: TimelineComponent.Range) {
    chart.range = range
  }

  /** Expands the tree's first [rows] rows. */
  fun expand(rows: Int) {
    // Expanding a row can insert rows after it, so later indices refer to the tree as it is after
    // the earlier expansions.
    for (row in 0 until rows) tree.expandRow(row)
  }

  /** The time the intervals of a node and its subtree span. */
  private fun range(node: T): TimelineComponent.Range {
    // Starts at the extremes so that the first interval sets both bounds. For example, a node with
    // interval 5..10 and a child with 3..7 give Range(3, 10).
    var start = Long.MAX_VALUE
    var stop = Long.MIN_VALUE
    fun visit(current: T) {
      for (interval in model.getIntervals(current)) {
        start = minOf(start, interval.start)
        stop = maxOf(stop, interval.end)
      }
      for (i in 0 until model.getChildCount(current)) visit(model.getChild(current, i))
    }
    visit(node)
    // With no intervals anywhere in the subtree, start stays above stop and the range is empty.
    return if (start > stop) TimelineComponent.Range(0, 0) else TimelineComponent.Range(start, stop)
  }

  /** The nodes of the tree's rows [fromIndex] to [toIndex]. */
  internal fun rows(fromIndex: Int, toIndex: Int): Iterable<Any> =
    Iterable { TreeRowsIterator(fromIndex, toIndex, this) }

  /**
   * A row past the tree's last row has no path, so the result is null.
   */
  @Suppress("UNCHECKED_CAST")
  internal fun nodeAt(row: Int): T? = tree.getPathForRow(row)?.lastPathComponent as T?

  internal fun showEvent(node: T?, event: TimelineInterval<F>?, timePassedMs: Long) {
    // Does nothing when the panel has no content provider.
    contentController?.show(node, event, timePassedMs)
  }

  /**
   * The strip below the chart that shows the clicked event: a header line, and the provider's view of the event,
   * which a click on the header shows.
   */
  class MyEventContentController internal constructor(
    private val panel: TimelinePanel<*, *>,
    private val provider: TimelineEventUIContentProvider<Any?, Any?, Any?>,
  ) {
    private val uiContent = provider.createUIContent()
    private val headerLabel = JBLabel(provider.getExpandableButtonText())
    private val header = BorderLayoutPanel().addToCenter(headerLabel)
    /**
     * Wrapped so that the content's preferred width follows the header's preferred height.
     */
    val expandedContent: JComponent = HeaderSizedContentWrapper(header, provider.getPanel(uiContent))
    val component: JComponent = BorderLayoutPanel().addToTop(header).addToCenter(expandedContent)

    init {
      // Starts hidden; a click on the header expands it.
      expandedContent.isVisible = false
      header.addMouseListener(HeaderClickExpander(this))
    }

    fun toggleExpand(expand: Boolean) {
      expandedContent.isVisible = expand
      headerLabel.toolTipText = if (expand) provider.getCollapseButtonTooltipText() else null
      component.revalidate()
      component.repaint()
    }

    @Suppress("UNCHECKED_CAST")
    internal fun show(node: Any?, event: TimelineInterval<*>?, timePassedMs: Long) {
      // timePassedMs is the clicked time minus the chart range's start, as TimelineComponent
      // passes it. The provider's component is updated with the event's content, or with null when
      // no interval was hit.
      headerLabel.text = provider.getHeaderText(node, event as TimelineInterval<Any?>?, timePassedMs)
      provider.updateComponent(event?.content, uiContent)
      panel.chart.repaint()
    }
  }
}
