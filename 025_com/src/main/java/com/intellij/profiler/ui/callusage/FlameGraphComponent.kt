/*
 * Hosts a profiler flame graph with an action toolbar on the left, the scrollable graph in the
 * centre and an optional filter slider on the right. Assigning model turns a call tree node into a
 * flame graph model, using the differential type manager when the parent shows a diff and
 * CallUsageNodeFlameGraphModel otherwise; null shows an empty graph. getData gives IDE actions the
 * search-result or selected node, its call and copy text. The component is disposed with its
 * parent and in turn owns the panel's disposal.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.ide.TextCopyProvider
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.SELECTED_TAB_COMPONENT_ID
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.profiler.ui.diff.DifferentialFlameGraphTypeManager
import com.intellij.profiler.ui.flamegraph.CallUsageNodeFlameGraphModel
import com.intellij.profiler.ui.flamegraph.DefaultFlameGraphModel
import com.intellij.profiler.ui.flamegraph.FlameGraphModel
import com.intellij.profiler.ui.flamegraph.FlameGraphMouseListener
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import com.intellij.profiler.ui.flamegraph.getContextMenuPointData
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.SideBorder
import com.intellij.util.ui.components.BorderLayoutPanel

import javax.swing.JSlider

class FlameGraphComponent(
  project: Project,
  private val parentComponent: MainCallTreeDataComponent,
  metric: ValueMetric
) : BorderLayoutPanel(), Disposable, DataProvider {
  private val popup = CallUsagePopup.of(this, parentComponent)
  private val baseRenderer = parentComponent.callStackElementRenderer
  /**
   * Non-null only when the parent shows a diff; it then supplies both the renderer and every model
   * built in createFlameGraphModel.
   */
  internal val differentialFlameGraphTypeManager: DifferentialFlameGraphTypeManager? =
    if (parentComponent.isDiff) {
      DifferentialFlameGraphTypeManager(this, baseRenderer, metric)
    }
    else {
      null
    }
  private val componentId = CommonProfilerTabNameWithId.getFlameGraph(parentComponent.isSubComponent)

  val flameGraphPanel: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>
  private var filterSlider: JSlider? = null

  init {
    // A local panel is configured fully before it is stored in the property at the end of the
    // setup.
    val flameGraphPanel = FlameGraphPanel<CallTreeNode<BaseCallStackElement>>(project, componentId)
    flameGraphPanel.model = FlameGraphModel.createEmptyModel()
    flameGraphPanel.renderer = differentialFlameGraphTypeManager?.createRenderer()
                               ?: FlameChartColorsRenderer(baseRenderer, metric)
    flameGraphPanel.inverted = CommonProfilerUISettings.getInstance().state.flameGraphState.icicleGraph
    flameGraphPanel.addMouseListener(FlameGraphMouseListener(flameGraphPanel, parentComponent.project, popup))
    this.flameGraphPanel = flameGraphPanel
    // Disposal chain: the parent disposes this component, which disposes the panel.
    Disposer.register(parentComponent, this)
    Disposer.register(this, flameGraphPanel)
    addToLeft(createActionToolbar(this).component.apply { border = IdeBorderFactory.createBorder(SideBorder.BOTTOM) })
    addToCenter(flameGraphPanel.createScrollPane())
    setFilterSliderVisible(settings.state.flameGraphState.filterSlider)
    // Shows an empty graph until the first node is assigned.
    update(model = null)
  }

  override fun getData(dataId: String): Any? {
    if (SELECTED_TAB_COMPONENT_ID.`is`(dataId)) {
      return flameGraphPanel.componentId
    }

    // An active search result takes precedence over the clicked selection.
    val usage = (flameGraphPanel.searchResultNode ?: flameGraphPanel.selectedNode)?.content

    if (SELECTED_CALL_USAGE.`is`(dataId)) {
      return usage
    }
    if (SELECTED_ELEMENT.`is`(dataId)) {
      return usage?.data?.call
    }
    // Without a node, this key falls through the remaining checks and ends as null.
    if (PlatformDataKeys.CONTEXT_MENU_POINT.`is`(dataId) && usage != null) {
      return flameGraphPanel.getContextMenuPointData(usage)
    }
    if (PlatformDataKeys.COPY_PROVIDER.`is`(dataId)) {
      return object : TextCopyProvider() {
        /**
         * The text is rendered at copy time with the current renderer and model; with no node the
         * list is empty.
         */
        override fun getTextLinesToCopy() =
          listOfNotNull(usage?.let { flameGraphPanel.renderer.getDisplayableText(flameGraphPanel.model, it) })
      }
    }
    return null
  }

  fun setFilterSliderVisible(isVisible: Boolean) {
    // Any existing slider is removed first, so repeated calls never stack two sliders.
    filterSlider?.let {
      remove(it)
      filterSlider = null
    }

    // Hiding the slider resets the colours renderer's filter to 0.0; a differential renderer is
    // left as it is.
    if (isVisible) {
      filterSlider = createFilterSlider(flameGraphPanel)
        .also(::addToRight)
    }
    else {
      (flameGraphPanel.renderer as? FlameChartColorsRenderer)?.filterValue = 0.0
    }

    revalidate()
    repaint()
  }

  var model: CallTreeNode<BaseCallStackElement>? = null
    set(value) {
      // Reassigning the same node skips rebuilding the flame graph model.
      if (field == value) return
      field = value
      update(value)
    }

  fun update(model: CallTreeNode<BaseCallStackElement>?) {
    flameGraphPanel.model = if (model == null) FlameGraphModel.createEmptyModel() else createFlameGraphModel(model)
  }

  private fun createFlameGraphModel(node: CallTreeNode<BaseCallStackElement>): DefaultFlameGraphModel<CallTreeNode<BaseCallStackElement>>  {
    return differentialFlameGraphTypeManager?.createModel(node) ?: CallUsageNodeFlameGraphModel(node)
  }

  /**
   * Nothing is held directly; the panel is released through its Disposer registration.
   */
  override fun dispose() {
  }

  companion object {
    fun createFilterSlider(flameGraphPanel: FlameGraphPanel<*>): JSlider {
      val getFilterValue = FilterSliderValue
      // A vertical slider (orientation 1) ranging from 1 to 100; the listener is attached before
      // the stored value is applied, so that assignment already reaches it.
      val filterSlider = JSlider(1, 1, 100, 1)
      filterSlider.addChangeListener(FilterSliderChangeListener(filterSlider, flameGraphPanel))
      // The stored filter defaults to 0.005, which maps to position (1 - 0.005 / 0.05) * 100 = 90.
      val filterValue = PropertiesComponent.getInstance().getFloat("idea.profiler.flame.chart.filter.value", 0.005f)
      // slider position grows as the stored filter value shrinks
      filterSlider.value = ((1 - filterValue / 0.05) * filterSlider.maximum).toInt()
      filterSlider.border = IdeBorderFactory.createBorder(SideBorder.TOP)

      (flameGraphPanel.renderer as? FlameChartColorsRenderer)?.filterValue = getFilterValue(filterSlider)

      return filterSlider
    }
  }
}
