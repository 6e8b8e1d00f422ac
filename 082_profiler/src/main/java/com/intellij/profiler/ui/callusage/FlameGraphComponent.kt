/*
 * Shows a profiler call tree as a flame graph, with an action toolbar on the left, the scrollable
 * graph in the centre and an optional vertical filter slider on the right. Assigning `model` turns
 * the call tree into a flame graph model and hands it to the panel. That model is differential
 * when the parent component is a diff, and plain otherwise. Clicks, the context menu and the
 * tooltip are wired to the panel at construction. `uiDataSnapshot` publishes the current node to
 * actions and copy. The companion builds the slider and visits every such component in the open
 * projects.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.ide.TextCopyProvider
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.profiler.AbstractProfilerToolWindowPanel
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.navigateToSourceWithSingleClick
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.SELECTED_TAB_COMPONENT_ID
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.profiler.ui.diff.DifferentialFlameGraphTypeManager
import com.intellij.profiler.ui.flamegraph.CallUsageNodeFlameGraphModel
import com.intellij.profiler.ui.flamegraph.DefaultFlameGraphModel
import com.intellij.profiler.ui.flamegraph.DefaultFlameGraphTooltip
import com.intellij.profiler.ui.flamegraph.FlameGraphModel
import com.intellij.profiler.ui.flamegraph.FlameGraphMouseListener
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import com.intellij.profiler.ui.flamegraph.getContextMenuPointData
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.SideBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.event.MouseEvent
import javax.swing.JSlider

class FlameGraphComponent(project: Project, parentComponent: MainCallTreeDataComponent, metric: ValueMetric)
  : ComponentWithThreads(parentComponent), Disposable {

  val project: Project = project

  /**
   * Popup handed to the mouse listener below, used for the panel's click interactions.
   */
  private val popup: CallUsagePopup = CallUsagePopup.of(this, parentComponent)

  private val baseRenderer: BaseCallStackElementRenderer = parentComponent.callStackElementRenderer

  /**
   * Non-null only when the parent shows a diff; when null, the renderer and the model fall back to
   * `FlameChartColorsRenderer` and `CallUsageNodeFlameGraphModel`.
   */
  val differentialFlameGraphTypeManager: DifferentialFlameGraphTypeManager? = parentComponent.isDiff.takeIf { it }?.let {
    DifferentialFlameGraphTypeManager(this, baseRenderer, metric)
  }
  private val componentId: CommonProfilerTabNameWithId = CommonProfilerTabNameWithId.getFlameGraph(parentComponent.isSubComponent)

  val flameGraphPanel = object : FlameGraphPanel<CallTreeNode<BaseCallStackElement>>(
    project,
    parentComponent.groupingController,
    componentId = componentId
  ) {
    override fun onNodeSelected(event: MouseEvent?) {
      // A search result takes precedence over the clicked selection; nothing happens if neither
      // exists or the node carries no call.
      val usage = (searchResultNode ?: selectedNode)?.content ?: return
      val call = usage.data?.call ?: return
      if (CommonProfilerUISettings.getInstance().state.flameGraphState.navigateWithSingleClick) {
        navigateToSourceWithSingleClick(this@FlameGraphComponent.project, call, this, event)
      }
    }
  }

  private var filterSlider: JSlider? = null

  /**
   * The setter returns early on an equal tree, so reassigning the same root does not rebuild the
   * flame graph model.
   */
  var model: CallTreeNode<out BaseCallStackElement>? = null
    set(value) {
      if (field == value) return
      field = value
      update(value)
    }

  init {
    flameGraphPanel.model = FlameGraphModel.createEmptyModel()
    // The renderer must be set before the tooltip, because the tooltip is constructed from
    // `flameGraphPanel.renderer`.
    flameGraphPanel.renderer = differentialFlameGraphTypeManager?.createRenderer() ?: FlameChartColorsRenderer(baseRenderer, metric)
    flameGraphPanel.tooltip = DefaultFlameGraphTooltip(flameGraphPanel, flameGraphPanel.renderer)
    flameGraphPanel.isInverted = CommonProfilerUISettings.getInstance().state.flameGraphState.icicleGraph
    flameGraphPanel.addMouseListener(FlameGraphMouseListener(flameGraphPanel, parentComponent.project, popup))
    // The connection is tied to the panel's lifetime, so the listener goes away when the panel is
    // disposed.
    project.messageBus.connect(flameGraphPanel).subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {

      override fun stateChanged(toolWindowManager: ToolWindowManager,
                                changeType: ToolWindowManagerListener.ToolWindowManagerEventType) {
        if (changeType === ToolWindowManagerListener.ToolWindowManagerEventType.HideToolWindow)
          flameGraphPanel.tooltip?.hide()
      }
    })
    // Disposal chain: the parent disposes this component, and this component disposes the panel.
    Disposer.register(parentComponent, this)
    Disposer.register(this, flameGraphPanel)

    val actionPanel = createActionToolbar(this).component
    actionPanel.border = JBUI.Borders.compound(IdeBorderFactory.createBorder(SideBorder.RIGHT), actionPanel.border)
    addToLeft(actionPanel)
    addToCenter(flameGraphPanel.createScrollPane())
    setFilterSliderVisible(settings.state.flameGraphState.filterSlider)
    // `model` is still null during construction, so this installs an empty model.
    update(model)
  }


  /**
   * Any existing slider is removed first, so repeated calls never add a second slider. Hiding sets
   * the filter value to 0.0, the same value the slider gives at its top position of 100.
   */
  fun setFilterSliderVisible(isVisible: Boolean) {
    filterSlider?.let {
      remove(it)
      filterSlider = null
    }
    if (isVisible) {
      filterSlider = createFilterSlider(flameGraphPanel)
      addToRight(filterSlider!!)
    } else {
      (flameGraphPanel.renderer as? FlameChartColorsRenderer)?.filterValue = 0.0
    }
    revalidate()
    repaint()
  }

  /**
   * Writes only to the panel and leaves the `model` property untouched; a null tree yields an
   * empty model.
   */
  fun update(model: CallTreeNode<out BaseCallStackElement>?) {
    flameGraphPanel.model = model?.let(::createFlameGraphModel) ?: FlameGraphModel.createEmptyModel()
  }

  private fun createFlameGraphModel(model: CallTreeNode<out BaseCallStackElement>): DefaultFlameGraphModel<CallTreeNode<BaseCallStackElement>> =
    differentialFlameGraphTypeManager?.createModel(model) ?: CallUsageNodeFlameGraphModel(model)

  /**
   * Exposes the node that `onNodeSelected` uses, the tab id and the root tree to actions. The
   * context-menu point is provided only when a node exists.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    val usage = (flameGraphPanel.searchResultNode ?: flameGraphPanel.selectedNode)?.content
    sink.set(SELECTED_TAB_COMPONENT_ID, flameGraphPanel.componentId)
    sink.set(SELECTED_CALL_USAGE, usage)
    sink.set(MODEL_ROOT, model)
    sink.set(SELECTED_ELEMENT, usage?.data?.call)
    if (usage != null) {
      sink.set(PlatformDataKeys.CONTEXT_MENU_POINT, getContextMenuPointData(flameGraphPanel, usage))
    }
    sink.set(PlatformDataKeys.COPY_PROVIDER, object : TextCopyProvider() {

      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      // Copies the renderer's display text for the current node, or yields an empty list when
      // there is no node or no text.
      override fun getTextLinesToCopy(): List<String> =
        usage?.let { flameGraphPanel.renderer.getDisplayableText(flameGraphPanel.model, usage) }.let(::listOfNotNull)
    })
    super.uiDataSnapshot(sink)
  }

  companion object {

    /**
     * Positions 1..100 map to 0.05 * (1 - v/100). Position 1 gives 0.0495, position 90 gives
     * 0.005, and position 100 gives 0.0. The initial position inverts this mapping on the stored
     * value, so the default of 0.005 starts the slider at 90.
     */
    fun createFilterSlider(flameGraphPanel: FlameGraphPanel<*>): JSlider {
      // The slider runs inversely: the higher the position, the lower the filter threshold
      fun JSlider.getFilterValue() = 0.05 * (1 - (value.toDouble() / maximum))

      val slider = JSlider(JSlider.VERTICAL, 1, 100, 1)
      slider.addChangeListener {
        val filterValue = slider.getFilterValue()
        (flameGraphPanel.renderer as? FlameChartColorsRenderer)?.filterValue = filterValue
        // The value is persisted globally, with 0.005 passed as the default to `setValue`.
        PropertiesComponent.getInstance().setValue("idea.profiler.flame.chart.filter.value", filterValue.toFloat(), 0.005f)
        flameGraphPanel.repaint()
      }
      // Setting the position fires the change listener above whenever the value differs from 1,
      // which persists the value and repaints the panel.
      slider.value = ((1 - PropertiesComponent.getInstance().getFloat(
        "idea.profiler.flame.chart.filter.value",
        0.005f
      ) / (0.05)) * slider.maximum).toInt()
      slider.border = IdeBorderFactory.createBorder(SideBorder.LEFT)
      (flameGraphPanel.renderer as? FlameChartColorsRenderer)?.filterValue = slider.getFilterValue()
      return slider
    }

    /**
     * Walks the profiler tabs of every open project and searches each tab's component tree for
     * instances of this class.
     */
    internal inline fun forEachFlameGraph(action: (FlameGraphComponent) -> Unit) {
      ProjectManager.getInstance().openProjects
        .flatMap { project ->
          ProfilerToolWindowManager.getInstance(project).allTabs
            .mapNotNull { it.component as? AbstractProfilerToolWindowPanel }
        }
        .flatMap { UIUtil.findComponentsOfType(it, FlameGraphComponent::class.java) }
        .forEach(action)
    }
  }

  /**
   * Empty: the panel is released through the `Disposer` registration made in `init`.
   */
  override fun dispose() {}
}
