/*
 * Shows a memory snapshot as a sunburst diagram, with a list of the current center and its
 * children beside it, a breadcrumb trail below and a vertical toolbar on the left. Clicking a list
 * row, a breadcrumb or a diagram section each sets sunburst.center, refreshes the crumbs and
 * records the element in history; the list and breadcrumb paths also refresh the list. Hovering
 * the diagram refills the list, and hovering a list row highlights the matching section.
 * updateDiagram hands the snapshot to a pooled thread, subclasses build the model in doCalculate,
 * and updateCrumbs must run on the EDT.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.ui.sunburst.Sunburst
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.ui.ComponentUtil
import com.intellij.ui.JBColor
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.components.Magnificator
import com.intellij.ui.components.ZoomableViewport
import com.intellij.ui.components.breadcrumbs.Breadcrumbs
import com.intellij.ui.hover.ListHoverListener
import com.intellij.util.animation.Easing
import com.intellij.util.animation.JBAnimator
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.EDT
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import javax.swing.JList
import javax.swing.ScrollPaneConstants

abstract class SunburstPanel<T : MuiType, I : MuiInstance>(
  val project: Project,
) : JBPanelWithEmptyText(BorderLayout()) {
  internal val sunburst: Sunburst<SunburstPanelElement> = Sunburst()
  private val breadcrumbs: Breadcrumbs = SunburstBreadcrumbs()
  private val list = JBList<SunburstPanelElement>()
  /**
   * Every navigation path below adds the new center here only after the diagram and crumbs have
   * been updated.
   */
  internal val history = NavigationHistorySupport<SunburstPanelElement>()

  init {
    sunburst.thickness = DEFAULT_SIZE
    sunburst.background = JBColor(SunburstPanelClosure)
    list.cellRenderer = MyRenderer()
    // Row selection is unused; the click handler below resolves the clicked row from the hovered
    // index instead.
    list.selectionModel = NoSelectionModel()
    list.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (e.button != MouseEvent.BUTTON1) return
        // An index outside the model, including -1 when nothing is hovered, becomes null and the
        // click does nothing.
        val selected = ListHoverListener.getHoveredIndex(list)
          .takeIf { it >= 0 && it < list.model.size }
          ?.let {
            when {
              // At the root, center?.parent is null, so clicking row 0 leaves the view unchanged.
              it == 0 -> sunburst.center?.parent // the first row is the current center: step up to its parent
              // Rows whose element has no parent are not navigable.
              it > 0 -> list.model.getElementAt(it)?.takeIf { e -> e.parent != null }
              else -> null
            }
          }
        if (selected != null) {
          sunburst.center = selected
          updateCrumbs(selected)
          updateList(selected)
          history.add(selected)
        }
      }
    })
    // Registers hover tracking on the list; without it getHoveredIndex in the click handler would
    // not report the row under the mouse.
    ListHoverListener.DEFAULT.addTo(list)

    val splitter = OnePixelSplitter(false)
    splitter.divider.isOpaque = false
    splitter.firstComponent = SunburstZoomableViewport(sunburst)

    val listScrollPane = ScrollPaneFactory.createScrollPane(list, true)
    listScrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    splitter.secondComponent = listScrollPane

    // The diagram takes 60% of the width and the list the rest.
    splitter.proportion = 0.6f
    add(splitter, BorderLayout.CENTER)

    // Only crumbs that are SunburstPanelElement instances navigate; any other crumb is ignored.
    breadcrumbs.onSelect { crumb, _ ->
      if (crumb is SunburstPanelElement) {
        sunburst.center = crumb
        updateList(crumb)
        updateCrumbs(crumb)
        history.add(crumb)
      }
    }
    breadcrumbs.border = JBUI.Borders.customLineTop(UIUtil.getBoundsColor())
    val breadcrumbsScrollPane = ScrollPaneFactory.createScrollPane(breadcrumbs, true)
    breadcrumbsScrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER
    // The scroll pane is kept for layout only; its horizontal bar is disabled and its vertical bar
    // is never shown.
    breadcrumbsScrollPane.horizontalScrollBar.isEnabled = false
    add(breadcrumbsScrollPane, BorderLayout.SOUTH)

    // A null section, for example when the mouse leaves every section, falls back to listing the
    // current center.
    sunburst.onHover { section, _ ->
      updateList(section?.content ?: sunburst.center)
    }

    // Clicking any section other than the center zooms into it, and clicking the center zooms out
    // to its parent. At the root the parent is null, so the event is not consumed and history is
    // unchanged. The list is not refreshed here.
    sunburst.onSelect { section, event ->
      (if (sunburst.center != section.content) {
        section.content
      }
      else {
        section.content.parent
      })?.let {
        sunburst.center = it
        updateCrumbs(it)
        event.consume()
        history.add(it)
      }
    }

    val toolbarGroup = createActions()
    val toolbar = ActionManager.getInstance().createActionToolbar("ProfilerSunburst", toolbarGroup, false)
    // Makes this panel the component the toolbar actions take their context from.
    toolbar.setTargetComponent(this)

    toolbar.component.border = JBUI.Borders.customLine(UIUtil.getBoundsColor(), 0, 0, 0, 1)
    add(toolbar.component, BorderLayout.WEST)

    // One listener handles list hover, dragging to pan the diagram and Ctrl+wheel zoom; it is also
    // stored under Magnificator's client key on the sunburst.
    val listener = MyListener()
    listener.addTo(list)
    sunburst.addMouseListener(listener)
    sunburst.addMouseMotionListener(listener)
    sunburst.addMouseWheelListener(listener)
    sunburst.putClientProperty(Magnificator.CLIENT_PROPERTY_KEY, listener)

    // A menu appears only when the producer finds an element under the point and
    // createPopupActions returns at least one action, so with the default implementation no popup
    // is shown.
    class MyPopup(val producer: (x: Int, y: Int) -> SunburstPanelElement?) : PopupHandler() {
      override fun invokePopup(comp: Component, x: Int, y: Int) {
        val element = producer(x, y) ?: return
        val actions = createPopupActions(element)
        if (actions.isEmpty()) return
        val group = DefaultActionGroup(actions)
        val popup = ActionManager.getInstance().createActionPopupMenu("SunburstPanel", group)
        popup.component.show(comp, x, y)
      }
    }

    class SectionAtPointFinder : (Int, Int) -> SunburstPanelElement? {
      override fun invoke(x: Int, y: Int): SunburstPanelElement? {
        val section = sunburst.findSection(x, y)
        return section?.content
      }
    }
    sunburst.addMouseListener(MyPopup(SectionAtPointFinder()))

    class ListItemAtPointFinder : (Int, Int) -> SunburstPanelElement? {
      override fun invoke(x: Int, y: Int): SunburstPanelElement? {
        // locationToIndex returns -1 for an empty list. Row 0, the current center, always
        // qualifies, and other rows qualify only when their element has a parent, matching the
        // left-click rule.
        val index = list.locationToIndex(Point(x, y))
        return when {
          index < 0 -> null
          index >= list.model.size -> null
          else -> list.model.getElementAt(index).takeIf { index == 0 || it.parent != null }
        }
      }
    }
    list.addMouseListener(MyPopup(ListItemAtPointFinder()))
  }

  /**
   * Subclasses override this to fill the context menu for an element; an empty list suppresses the
   * popup.
   */
  protected open fun createPopupActions(element: SunburstPanelElement): List<AnAction> {
    return emptyList()
  }

  /**
   * A null element clears the list. Otherwise the element and its children are sorted together by
   * size, largest first.
   */
  internal fun updateList(element: SunburstPanelElement?) {
    if (element != null) {
      var children = ArrayList<SunburstPanelElement>()
      children += element
      val model = sunburst.model
      val count = model.getChildCount(element)
      repeat(count) { children += model.getChild(element, it) }
      children.sortWith(compareBy(SunburstPanelElement::size).reversed())
      // At most 12 rows are shown, the last of which may be the synthesized others row.
      val maxCount = 12
      if (children.size > maxCount) {
        // the smallest entries are collapsed into a single "others" row
        val others = SunburstPanelElement(profilerMessage("hprof.sunburst.tree.others"))
        // Counts rows from maxCount - 1 to count over the size-sorted list, which includes the element
        // itself at index 0, so the total is every row dropped by the cut below.
        // Example: 14 children give 15 rows; the sum covers rows 11 through 14.
        others.size = (maxCount - 1 until children.size).sumOf { children[it].size }
        // With 15 rows, inserting at index 11 moves the summed rows to indices 12 through 15, so
        // keeping the first 12 leaves the 11 largest rows followed by others.
        children.add(maxCount - 1, others)
        children = ArrayList(children.subList(0, maxCount))
      }
      list.model = JBList.createDefaultListModel(children)
    }
    else {
      list.model = JBList.createDefaultListModel()
    }
  }

  @Suppress("OPT_IN_USAGE")
  private fun createActions(): DefaultActionGroup {
    val actionGroup = DefaultActionGroup()
    // The restore, zoom-in and zoom-out actions share this animator and easing curve.
    val animator = JBAnimator()
    val easingCurve: Easing = SunburstPanelCreateActionsCurveClosure1x1
    actionGroup.add(SunburstPanelCreateActionsInlinedApplyLambda1(AllIcons.General.Reset, this))
    actionGroup.add(SunburstPanelCreateActionsInlinedApplyLambda2(profilerMessage("hprof.action.sunburst.history.back"), null,
                                                                  AllIcons.Actions.Back, this))
    actionGroup.add(SunburstPanelCreateActionsInlinedApplyLambda3(profilerMessage("hprof.action.sunburst.history.forward"), null,
                                                                  AllIcons.Actions.Forward, this))
    actionGroup.add(SunburstPanelCreateActionsInlinedApplyLambda4(animator, easingCurve,
                                                                  profilerMessage("hprof.action.sunburst.restore"), null,
                                                                  AllIcons.General.ActualZoom, this))
    actionGroup.add(SunburstPanelCreateActionsInlinedApplyLambda5(animator, easingCurve,
                                                                  commonProfilerMessage("ui.flamechart.actions.zoomIn"), null,
                                                                  AllIcons.General.ZoomIn, this))
    actionGroup.add(SunburstPanelCreateActionsInlinedApplyLambda6(animator, easingCurve,
                                                                  commonProfilerMessage("ui.flamechart.actions.zoomOut"), null,
                                                                  AllIcons.General.ZoomOut, this))
    return actionGroup
  }

  internal fun updateCrumbs(value: SunburstPanelElement) {
    EDT.assertIsEdt()
    // JBIterable.generate yields value, then applies SunburstPanelUpdateCrumbsClosure to each
    // result until it returns null. Reversing the list makes value the last crumb.
    breadcrumbs.setCrumbs(JBIterable.generate(value, SunburstPanelUpdateCrumbsClosure).toList().asReversed())
  }

  fun updateDiagram(dump: MuiSnapshot<T, I>) {
    // Returns at once; the work runs on a pooled thread, off the EDT.
    ApplicationManager.getApplication().executeOnPooledThread(SunburstPanelUpdateDiagramClosure(this, dump))
  }

  /**
   * Builds the diagram model from a snapshot.
   */
  abstract fun doCalculate(dump: MuiSnapshot<T, I>): SunburstPanelModel

  companion object {
    const val DEFAULT_SIZE = 20.0

    /**
     * Lets a caller supply the model calculation as a lambda instead of subclassing.
     */
    fun <T : MuiType, I : MuiInstance> withModel(
      project: Project,
      block: (dump: MuiSnapshot<T, I>) -> SunburstPanelModel,
    ): SunburstPanel<T, I> = SunburstPanelWithModel(block, project, project)

    /**
     * Matching is by prefix only. "int[][]" matches "int[]" and gets the java color,
     * "javax.swing.JList" matches "java", and a name such as "com.acme.Foo" gets the project
     * color.
     */
    fun getColor(name: String): Color {
      val project = JBColor(0xFCDD95, 0xBF9F63)
      val java = JBColor(0xAAD8F2, 0x82ACC8)

      return when {
        name.startsWith("java") -> java
        name.startsWith("sun.") -> java
        name.startsWith("jdk.") -> java
        name.startsWith("byte[]") -> java
        name.startsWith("short[]") -> java
        name.startsWith("int[]") -> java
        name.startsWith("long[]") -> java
        name.startsWith("float[]") -> java
        name.startsWith("double[]") -> java
        name.startsWith("boolean[]") -> java
        name.startsWith("char[]") -> java
        else -> project
      }
    }
  }

  private inner class MyListener : ListHoverListener(), MouseListener, MouseMotionListener, MouseWheelListener {
    /**
     * Holds the press location plus the diagram's shift at press time. It is null when no
     * left-button press is active, so mouseDragged then does nothing.
     */
    private var startPoint: Point? = null

    /**
     * An index below zero means the mouse left the rows, so the highlight and hand cursor are
     * cleared.
     */
    override fun onHover(list: JList<*>, index: Int) {
      if (index < 0) {
        sunburst.setHovered(null)
        list.cursor = Cursor.getDefaultCursor()
      }
      else {
        (list.model.getElementAt(index) as? SunburstPanelElement)?.let {
          sunburst.setHovered(sunburst.findSection(it))
          list.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        }
      }
      sunburst.repaint()
    }

    override fun mouseClicked(e: MouseEvent?) {}

    override fun mousePressed(e: MouseEvent) {
      if (e.button == MouseEvent.BUTTON1) {
        val shift = sunburst.shift()
        // Adding the current shift makes later drags set an absolute shift. Example: with shift
        // (10, 0), a press at (50, 50) stores (60, 50); dragging to (40, 50) then calls shift(20,
        // 0).
        startPoint = Point(e.x + shift.x, e.y + shift.y)
      }
    }

    override fun mouseReleased(e: MouseEvent?) {
      startPoint = null
    }

    override fun mouseEntered(e: MouseEvent?) {}

    override fun mouseExited(e: MouseEvent?) {}

    override fun mouseDragged(e: MouseEvent) {
      val startPoint = startPoint ?: return
      sunburst.shift(startPoint.x - e.x, startPoint.y - e.y)
      // The diagram's parent is repainted as well as the diagram.
      sunburst.parent?.repaint()
    }

    override fun mouseMoved(e: MouseEvent?) {}

    override fun mouseWheelMoved(e: MouseWheelEvent) {
      // Only Ctrl+wheel without Shift zooms. The nearest ancestor accepted by the closure is used
      // only if it is a ZoomableViewport. Scrolling up (negative units) passes 0.1 and scrolling
      // down passes -0.1, anchored at the mouse point.
      if (!e.isShiftDown && e.unitsToScroll != 0 && e.isControlDown) {
        (ComponentUtil.findParentByCondition(sunburst, SunburstPanelMyListenerMouseWheelMovedComponentClosure) as? ZoomableViewport)?.let {
          it.magnificationStarted(e.point)
          it.magnificationFinished(if (e.unitsToScroll < 0) .1 else -.1)
        }
      }
    }
  }
}
