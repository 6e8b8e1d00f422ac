/*
 * Shows a heap snapshot as a zoomable sunburst diagram on the left of a splitter, with a list of
 * the current center and its largest children on the right, breadcrumbs at the bottom and a
 * vertical toolbar on the west. Subclasses supply doCalculate, which updateDiagram runs on a
 * pooled thread before installing the model on the EDT. Clicking a ring, a list row or a crumb
 * sets sunburst.center, refreshes crumbs and list, and pushes the new center onto history. The
 * Back, Forward and Reset actions also change the center but never push it. Hovering a list row
 * highlights its section, and hovering the diagram rewrites the list for the hovered element.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.ui.isZoomKeyDown
import com.intellij.profiler.ui.sunburst.Sunburst
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.ui.ComponentUtil
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.JBColor
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.SideBorder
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
import com.intellij.util.ui.NamedColorUtil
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
import kotlin.math.pow

abstract class SunburstPanel<T : MuiType, I : MuiInstance>(
  val project: Project
) : JBPanelWithEmptyText(BorderLayout()) {
  companion object {
    const val DEFAULT_SIZE = 20.0

    /**
     * Returns a SunburstPanelWithModel that receives the given block, which maps a snapshot to a
     * SunburstPanelModel.
     */
    fun <T : MuiType, I : MuiInstance> withModel(
      project: Project,
      block: (MuiSnapshot<T, I>) -> SunburstPanelModel
    ): SunburstPanel<T, I> {
      return SunburstPanelWithModel(project, block)
    }

    /**
     * Names starting with a JDK package prefix or a primitive array type get the blue pair and
     * everything else gets the yellow pair; for example "java.util.HashMap" and "int[]" are blue
     * while "org.foo.Bar" is yellow. The check is a plain prefix match, so "javax.swing.JList" is
     * blue too.
     */
    fun getColor(name: String): Color {
      val regularApp = JBColor(0xFCDD95, 0xBF9F63)
      val javaApp = JBColor(0xAAD8F2, 0x82ACC8)

      return when {
        name.startsWith("java") -> javaApp
        name.startsWith("sun.") -> javaApp
        name.startsWith("jdk.") -> javaApp
        name.startsWith("byte[]") -> javaApp
        name.startsWith("short[]") -> javaApp
        name.startsWith("int[]") -> javaApp
        name.startsWith("long[]") -> javaApp
        name.startsWith("float[]") -> javaApp
        name.startsWith("double[]") -> javaApp
        name.startsWith("boolean[]") -> javaApp
        name.startsWith("char[]") -> javaApp
        else -> regularApp
      }
    }
  }

  internal val sunburst = Sunburst<SunburstPanelElement>()
  private val breadcrumbs: Breadcrumbs = SunburstBreadcrumbs()
  private val list = JBList<SunburstPanelElement>()
  /**
   * Holds the centers reached by clicks and crumbs for Back and Forward; updateDiagram clears it
   * whenever a new model is installed.
   */
  private val history = NavigationHistorySupport<SunburstPanelElement>()

  init {
    sunburst.thickness = DEFAULT_SIZE
    sunburst.background = JBColor { UIUtil.getEditorPaneBackground() }
    list.cellRenderer = MyRenderer()
    list.selectionModel = NoSelectionModel()
    list.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (e.button != MouseEvent.BUTTON1) return
        // The row comes from the hover listener's index, not from the click point.
        val index = ListHoverListener.getHoveredIndex(list)
        if (index in 0 until list.model.size) {
          // The first row is the current center; clicking it navigates to its parent
          val node = if (index == 0) {
            sunburst.center?.parent
          }
          else {
            // Rows other than the first are navigable only when they have a parent.
            list.model.getElementAt(index)?.takeIf { it.parent != null }
          }
          if (node != null) {
            sunburst.center = node
            updateCrumbs(node)
            updateList(node)
            history.add(node)
          }
        }
      }
    })
    ListHoverListener.DEFAULT.addTo(list)
    val divider = OnePixelSplitter(false)
    divider.divider.isOpaque = false
    // The diagram side takes 60% of the width because the proportion is set to 0.6.
    divider.firstComponent = SunburstZoomableViewport(sunburst)
    divider.secondComponent = ScrollPaneFactory.createScrollPane(list, true)
      .also { it.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER }
    divider.proportion = 0.6f
    add(divider, BorderLayout.CENTER)
    breadcrumbs.onSelect { crumb, _ ->
      if (crumb is SunburstPanelElement) {
        sunburst.center = crumb
        updateList(crumb)
        updateCrumbs(crumb)
        history.add(crumb)
      }
    }
    breadcrumbs.border = JBUI.Borders.customLineTop(NamedColorUtil.getBoundsColor())
    add(
      ScrollPaneFactory.createScrollPane(breadcrumbs, true)
        .also {
          it.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER
          it.horizontalScrollBar.isEnabled = false
        },
      BorderLayout.SOUTH
    )
    // When no section is hovered, the list falls back to the current center, so leaving a ring
    // restores the center's breakdown.
    sunburst.onHover { section, _ ->
      val content = section?.content as? SunburstPanelElement ?: sunburst.center
      updateList(content)
    }

    // Clicking any ring other than the center zooms into it, and clicking the center zooms out to
    // its parent. On the root the parent is null, so nothing happens and the event is not
    // consumed. The list is not rewritten here.
    sunburst.onSelect { section, event ->
      val clicked = section.content as? SunburstPanelElement

      if (sunburst.center != clicked) {
        clicked
      }
      else {
        clicked?.parent
      }?.let {
        sunburst.center = it
        updateCrumbs(it)
        event.consume()
        history.add(it)
      }
    }

    add(
      ActionManager.getInstance()
        .createActionToolbar("ProfilerSunburst", createActions(), false)
        .also {
          it.targetComponent = this
          it.component.border = JBUI.Borders.compound(IdeBorderFactory.createBorder(SideBorder.RIGHT), it.component.border)
        }.component,
      BorderLayout.WEST
    )
    // One listener object serves three roles: it is the list's hover listener, it handles dragging
    // and wheel zoom on the diagram, and it is registered as the diagram's Magnificator.
    val listener = MyListener()
    listener.addTo(list)
    sunburst.addMouseListener(listener)
    sunburst.addMouseMotionListener(listener)
    sunburst.addMouseWheelListener(listener)
    sunburst.putClientProperty(Magnificator.CLIENT_PROPERTY_KEY, listener)

    // The producer maps the popup point to an element; a menu appears only when that element is
    // non-null and createPopupActions returns at least one action.
    class MyPopup(val producer: (Int, Int) -> SunburstPanelElement?) : PopupHandler() {
      override fun invokePopup(comp: Component, x: Int, y: Int) {
        val section = producer(x, y)
        if (section != null) {
          val actions = createPopupActions(section)
          if (actions.isNotEmpty()) {
            ActionManager.getInstance().createActionPopupMenu(
              "SunburstPanel",
              DefaultActionGroup(actions)
            ).component.show(comp, x, y)
          }
        }
      }
    }

    sunburst.addMouseListener(MyPopup { x, y ->
      sunburst.findSection(x, y)?.content as? SunburstPanelElement
    })
    list.addMouseListener(MyPopup { x, y ->
      val index = list.locationToIndex(Point(x, y))
      if (index in 0 until list.model.size) {
        val element = list.model.getElementAt(index)
        // Row 0, the center, always gets a menu; other rows follow the same parent rule as clicks.
        if (index == 0 || element.parent != null) element else null
      }
      else {
        null
      }
    })
  }

  /**
   * Builds the rows from the node itself plus all of its model children, sorted by the reversed
   * ElementSizeComparator.
   */
  private fun updateList(node: SunburstPanelElement?) {
    if (node != null) {
      var items = mutableListOf(node)
      val model = sunburst.model
      val count = model.getChildCount(node)
      for (i in 0 until count) {
        items.add(model.getChild(node, i))
      }
      items.sortWith(ElementSizeComparator<SunburstPanelElement>().reversed())
      val maxEntries = 12
      // Entries beyond the limit are collapsed into a single "others" entry
      if (items.size > maxEntries) {
        val smaller = SunburstPanelElement(profilerMessage("hprof.sunburst.tree.others"))
        var size = 0L
        for (i in maxEntries - 1 until items.size) {
          size += items[i].size
        }
        smaller.size = size
        items.add(maxEntries - 1, smaller)
        items = items.subList(0, maxEntries)
      }

      list.model = JBList.createDefaultListModel(items)
    }
    else {
      // A null node leaves the list empty.
      list.model = JBList.createDefaultListModel()
    }
  }

  private fun createActions(): DefaultActionGroup {
    val group = DefaultActionGroup()

    val animator = JBAnimator()
    // The ease-in-out curve maps 0.25 to 0.125 and 0.75 to 1 - 0.5^2/2 = 0.875. The restore and
    // zoom actions share this curve and one animator.
    val speedFunction = Easing {
      when {
        it < 0.5 -> 2 * it * it
        else -> 1 - ((-2 * it) + 2).pow(2.0) / 2
      }
    }

    // Reset jumps to the root without touching history. It is disabled when there is no root or
    // the root is already the center.
    group.add(object : DumbAwareAction(AllIcons.General.Reset) {
      override fun actionPerformed(e: AnActionEvent) {
        sunburst.model.getRoot()?.let { root ->
          sunburst.center = root
          updateCrumbs(root)
          updateList(root)
        }
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = sunburst.model.getRoot() != null && sunburst.model.getRoot() != sunburst.center
        e.presentation.text = profilerMessage("hprof.action.sunburst.history.home", sunburst.model.getRoot()?.shortName ?: profilerMessage("hprof.object.view.na"))
      }

      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }
    })

    group.add(object : DumbAwareAction(
      profilerMessage("hprof.action.sunburst.history.back"), null, AllIcons.Actions.Back
    ) {
      override fun actionPerformed(e: AnActionEvent) {
        // Stepping back only moves the view and does not push onto history.
        val prev = history.getPrev()
        if (prev != null) {
          sunburst.center = prev
          updateCrumbs(prev)
          updateList(prev)
        }
      }

      override fun update(e: AnActionEvent) {
        e.presentation.setEnabled(history.hasPrev())
      }

      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }
    })

    group.add(object : DumbAwareAction(
      profilerMessage("hprof.action.sunburst.history.forward"), null, AllIcons.Actions.Forward
    ) {
      override fun actionPerformed(e: AnActionEvent) {
        // Stepping forward also leaves history unpushed.
        val next = history.getNext()
        if (next != null) {
          sunburst.center = next
          updateCrumbs(next)
          updateList(next)
        }
      }
      override fun update(e: AnActionEvent) {
        e.presentation.setEnabled(history.hasNext())
      }
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }
    })

    group.add(RestoreSunburstAction(this, animator, speedFunction, profilerMessage("hprof.action.sunburst.restore"), AllIcons.General.ActualZoom))

    group.add(ZoomInSunburstAction(animator, this, speedFunction, commonProfilerMessage("ui.flamechart.actions.zoomIn"), AllIcons.General.ZoomIn))

    group.add(ZoomOutSunburstAction(animator, this, speedFunction, commonProfilerMessage("ui.flamechart.actions.zoomOut"), AllIcons.General.ZoomOut))
    return group
  }

  private fun updateCrumbs(value: SunburstPanelElement?) {
    EDT.assertIsEdt()
    // Walks parent links from the value upward and reverses them, so the crumbs read root first
    // and end at the value.
    breadcrumbs.setCrumbs(JBIterable.generate(value) { it.parent }.toList().reversed())
  }

  fun updateDiagram(
    dump: MuiSnapshot<T, I>
  ) {
    // doCalculate runs off the EDT, and all UI changes are queued back with invokeLater because
    // updateCrumbs asserts the EDT. History then restarts with only the new center.
    ApplicationManager.getApplication().executeOnPooledThread {
      val model = doCalculate(dump)

      ApplicationManager.getApplication().invokeLater {
        sunburst.model = model
        sunburst.repaint()
        updateCrumbs(sunburst.center)
        updateList(sunburst.center)
        history.clear()
        sunburst.center?.let {
          history.add(it)
        }
      }
    }
  }

  /**
   * Called on a pooled thread, so implementations must not touch Swing components.
   */
  abstract fun doCalculate(dump: MuiSnapshot<T, I>): SunburstPanelModel

  /**
   * The default adds no popup actions, so no menu is shown.
   */
  protected open fun createPopupActions(element: SunburstPanelElement): List<AnAction> {
    return listOf()
  }

  private inner class MyListener : ListHoverListener(), MouseListener, MouseMotionListener, MouseWheelListener {
    /**
     * Non-null only between a left-button press and its release; it gates dragging.
     */
    private var startPoint: Point? = null

    override fun onHover(list: JList<*>, index: Int) {
      // A negative index means the pointer is not over a row, so the highlight and hand cursor are
      // cleared.
      if (index < 0) {
        sunburst.hovered = null
        list.cursor = Cursor.getDefaultCursor()
      }
      else {
        val element = list.model.getElementAt(index)
        if (element is SunburstPanelElement) {
          sunburst.hovered = sunburst.findSection(element)
          list.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        }
      }
      sunburst.repaint()
    }

    override fun mousePressed(e: MouseEvent) {
      if (e.button == MouseEvent.BUTTON1) {
        // Storing the press point plus the current shift lets a drag pass start minus current as
        // the new shift. For example, with a shift of 10, a press at 100 and a drag to 80, the
        // shift becomes 110 - 80 = 30.
        val shift = sunburst.shift()
        startPoint = Point(e.x + shift.x, e.y + shift.y)
      }
    }

    override fun mouseClicked(e: MouseEvent) {

    }

    override fun mouseEntered(e: MouseEvent) {

    }

    override fun mouseExited(e: MouseEvent) {

    }

    override fun mouseDragged(e: MouseEvent) {
      startPoint?.let {
        sunburst.shift(it.x - e.x, it.y - e.y)
        sunburst.parent?.repaint()
      }
    }

    override fun mouseMoved(e: MouseEvent) {
    }

    override fun mouseReleased(e: MouseEvent) {
      startPoint = null
    }

    override fun mouseWheelMoved(e: MouseWheelEvent) {
      // The wheel zooms only with the zoom key held and Shift up. Scrolling up (negative units)
      // magnifies by 0.1 and scrolling down by -0.1, around the pointer position, through the
      // enclosing ZoomableViewport.
      if (!e.isShiftDown && e.unitsToScroll != 0 && isZoomKeyDown(e)) {
        val zoomable = ComponentUtil.findParentByCondition(sunburst) { it is ZoomableViewport } as? ZoomableViewport ?: return
        zoomable.magnificationStarted(e.point)
        zoomable.magnificationFinished(if (e.unitsToScroll < 0) 0.1 else -0.1)
      }
    }
  }
}
