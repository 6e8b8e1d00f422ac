/*
 * Renders each row of a call-usage tree as one horizontal panel with a right-aligned fraction
 * column, optional arrow and recursion links, and then the call text. getTreeCellRendererComponent
 * first hides every optional part. It then builds a TreeNodeUIData through createUIData from the
 * tree's MainCallTreeUIModel and lets each update method switch on only the parts that row needs.
 * Hover looks and tooltips depend on highlightedRow and highlightedComponent from the mouse-aware
 * base class. mouseClicked uses the same highlighted component to fold, unfold or open a focused
 * subtree tab. The one panel instance is returned for every row, so all per-row state must be
 * reset before each render.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.diff.produceDiffDependentValue
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.addFocusOnSubTreeTab
import com.intellij.profiler.ui.collapseRecursionCallsActionText
import com.intellij.profiler.ui.baselineValue
import com.intellij.profiler.ui.fractionToString
import com.intellij.profiler.ui.newValue
import com.intellij.profiler.ui.metricsStringWidth
import com.intellij.profiler.ui.flamechart.FlameChartColors
import com.intellij.profiler.ui.treetable.MouseAwareTreeCellRendererPanel
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTreeTable
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.render.RenderingUtil
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.event.MouseEvent
import javax.swing.Box
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingConstants
import org.jetbrains.annotations.TestOnly

/**
 * Cell renderer for [CallTreeNode].
 *
 * it present right aligned numbers
 */
class CallUsageTreeCellRenderer(treeTable: JBTreeTable,
                                private val parentComponent: MainCallTreeDataComponent) : MouseAwareTreeCellRendererPanel(treeTable.tree) {
  /**
   * Adds a left gap, used when the recursion icon sits after a visible fold or unfold arrow.
   */
  private val STACKED_INSETS = JBUI.Borders.empty(3, 3, 0, 0)
  private val INSETS = JBUI.Borders.empty(3, 0, 0, 0)

  /**
   * Shows the fraction text; its preferred width is fixed in init so that the numbers line up
   * across rows.
   */
  private val metrics = JBLabel()
  private val unfold = MouseAwareLabel("↓")
  private val fold = MouseAwareLabel("↑").also { label -> label.border = INSETS }
  private val recursionIcon = JBLabel(AllIcons.Gutter.RecursiveMethod)
  private val horizontalStrut = Box.createHorizontalStrut(8)
  private val label = SimpleColoredComponent()

  /**
   * These are hidden at the start of every render, and the update methods make visible only the
   * ones the current row needs.
   */
  private val optional = arrayOf<JComponent>(
    metrics, unfold, fold, recursionIcon
  )

  /**
   * Returned by getHighlightables so the base class can track which of these is under the mouse;
   * mouseClicked and the hover checks compare against them by identity.
   */
  private val links = arrayOf<JComponent>(unfold, fold, recursionIcon)

  override fun getHighlightables(): Array<JComponent> = links

  init {
    // The add order below sets the left-to-right order of the parts in the HorizontalLayout.
    layout = HorizontalLayout(0)
    add(metrics)
    add(unfold)
    add(fold)
    add(recursionIcon)
    add(horizontalStrut)
    add(label)

    with(metrics) {
      border = JBUI.Borders.emptyRight(8)
      this.horizontalAlignment = SwingConstants.RIGHT
      // The width is the metrics string width plus 8, which matches the 8-pixel right border, so
      // every row reserves the same space and the numbers align on the right edge.
      val width = tree.metricsStringWidth(true, parentComponent.isDiff) + 8
      if (this.width != width) {
        val maximumWidth = width
        this.preferredSize = Dimension(maximumWidth, 0)
      }
    }
  }

  override fun getTreeCellRendererComponent(tree: JTree,
                                            value: Any?,
                                            selected: Boolean,
                                            expanded: Boolean,
                                            leaf: Boolean,
                                            row: Int,
                                            hasFocus: Boolean): CallUsageTreeCellRenderer {
    // Resetting comes first because the panel is reused, and visibility, text or tooltips from the
    // previous row would otherwise leak into this one.
    updateComponents(selected)
    // With any other model type, the freshly cleared panel is returned and the row stays blank.
    val treeModel = tree.model as? MainCallTreeUIModel ?: return this
    @Suppress("UNCHECKED_CAST")
    val delegatedNode = value as CallTreeNode<BaseCallStackElement>
    // Null when the first visible node's view has no call; the row is then left empty apart from
    // the reset state.
    val uiData = createUIData(treeModel, delegatedNode) ?: return this
    updateMetrics(uiData, selected)
    updateUnfoldLink(uiData, row)
    updateFoldLink(uiData, row)
    updateRecursionIcon(uiData, row)
    // The 8-pixel strut separates an arrow from the call text only when an arrow is shown.
    horizontalStrut.isVisible = unfold.isVisible || fold.isVisible
    // A folded chain shows only its first and last calls joined by an arrow. For example, the
    // chain A, B, C renders as "A → C", and the full chain appears in the unfold tooltip.
    if (uiData.visibleNodes.size > 1) {
      parentComponent.callStackElementRenderer.appendStackElementInRenderer(uiData.visibleNodes.first(), label, tree, selected)
      label.append(" → ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
      parentComponent.callStackElementRenderer.appendStackElementInRenderer(uiData.visibleNodes.last(), label, tree, selected)
    }
    else {
      parentComponent.callStackElementRenderer.appendStackElementInRenderer(uiData.visibleNodes.first(), label, tree, selected)
    }
    return this
  }

  private fun updateComponents(selected: Boolean) {
    optional.forEach { it.isVisible = false }
    label.clear()
    // The tooltip is cleared so that only a currently highlighted link can set one.
    background = RenderingUtil.getBackground(tree, selected)
    toolTipText = null

    val foreground = RenderingUtil.getForeground(tree, selected)
    // Selected rows give links the selection foreground so they stay readable; otherwise links
    // take the theme's enabled link color.
    val hoverground = if (selected) foreground else JBUI.CurrentTheme.Link.Foreground.ENABLED
    links.filterIsInstance<MouseAwareLabel>().forEach {
      it.hoverground = hoverground
      it.foreground = hoverground
    }
    metrics.foreground = foreground
    label.foreground = foreground
  }

  private fun updateMetrics(uiData: TreeNodeUIData, selected: Boolean) {
    val uiValue = uiData.uiValue
    // Diff values set no metrics here, so the fraction column stays hidden for them.
    if (uiValue is TreeNodeUIValue.Regular) {
      val frac = uiValue.toggledViewFraction.fractionValue
      if (!selected) {
        // Fire coloring by fraction applies only to unselected rows; selected rows keep the
        // foreground set in updateComponents.
        metrics.foreground = FlameChartColors.getFireColor(frac)
      }
      metrics.isVisible = true
      metrics.text = fractionToString(frac)
    }
  }

  private fun updateUnfoldLink(uiData: TreeNodeUIData, rowId: Int) {
    val foldedNodes = uiData.visibleNodes
    // The unfold arrow appears only when more than one call has been folded into this row.
    if (foldedNodes.size > 1) {
      unfold.isVisible = true
      // A link counts as hovered only when both the row and the exact component match the base
      // class's highlight; entered and exited switch its hover look.
      if (highlightedRow == rowId && highlightedComponent === unfold) {
        unfold.entered(null)
        val builder = HtmlBuilder()
        builder.append(HtmlChunk.div("margin-bottom: 12px; font-weight: bold")
                         .child(HtmlChunk.text(profilerMessage("settings.tooltips.showFilteredCalls"))))
        // Each folded call is indented 4 pixels per position. For example, the third entry, at
        // index 2, gets 8 pixels of padding.
        foldedNodes.forEachIndexed { i, item: BaseCallStackElement ->
          val node = parentComponent.callStackElementRenderer.getText(item)
          builder.append(HtmlChunk.div("padding-left: ${i * 4}px; white-space: nowrap").child(HtmlChunk.text(node)))
        }
        toolTipText = builder.wrapWithHtmlBody().toString()
      }
      else {
        unfold.exited(null)
      }
    }
  }

  private fun updateFoldLink(uiData: TreeNodeUIData, rowId: Int) {
    // The fold arrow needs both the filterCalls setting and the model's report that this node can
    // be folded.
    if (settings.state.callTreeState.filterCalls && uiData.canBeFolded) {
      fold.isVisible = true
      if (highlightedRow == rowId && highlightedComponent === fold) {
        fold.entered(null)
        toolTipText = profilerMessage("settings.tooltips.hideFilteredCalls")
      }
      else {
        fold.exited(null)
      }
    }
  }

  private fun updateRecursionIcon(uiData: TreeNodeUIData, rowId: Int) {
    if (uiData.recursionCount > 0) {
      recursionIcon.isVisible = true
      // The wider left inset applies when an arrow sits before the icon, so the two do not touch.
      recursionIcon.border = if (unfold.isVisible || fold.isVisible) STACKED_INSETS else INSETS
      if (highlightedRow == rowId && highlightedComponent === recursionIcon) {
        toolTipText = collapseRecursionCallsActionText(uiData.recursionCount)
      }
    }
  }

  override fun mouseClicked(event: MouseEvent) {
    if (event.button != MouseEvent.BUTTON1) return // Left button only
    // The row is taken from the hover tracking rather than the click point, so the action targets
    // the highlighted link's row.
    val path = tree.getPathForRow(highlightedRow)
    when (highlightedComponent) {
      unfold -> {
        UsageModelActions.unfold(tree, path)
      }
      fold -> {
        UsageModelActions.fold(tree, path)
      }
      recursionIcon -> {
        ProfilerUsageTriggerCollector.logSnapshotInteraction(
          parentComponent.project,
          ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.CT_RECURSION_COLLAPSE,
          CommonProfilerTabNameWithId.CALL_TREE
        )
        // The interaction is logged before these checks, so it is recorded even when the model
        // type or path does not match.
        val uiModel = tree.model as? MainCallTreeUIModel ?: return
        val lastPathComponent = path.lastPathComponent ?: return
        @Suppress("UNCHECKED_CAST")
        val node = lastPathComponent as CallTreeNode<BaseCallStackElement>
        // Opens a subtree tab focused on this node's visible, possibly wrapped, tree node.
        parentComponent.addFocusOnSubTreeTab(uiModel.getUIVisibleNodeView(node).getMaybeWrappedVisibleTreeNode(), true)
      }
    }
  }

  /**
   * produceDiffDependentValue picks Regular for a plain snapshot and Diff for a comparison, and
   * only Regular drives the fraction column.
   */
  sealed interface TreeNodeUIValue {
    data class Regular(val value: Long,
                       @TestOnly val fractionOfParentCall: Double,
                       @TestOnly val fractionOfAllCalls: Double,
                       val toggledViewFraction: MainCallTreeUIModel.TreeNodeToggledViewFraction) : TreeNodeUIValue

    data class Diff(val oldValue: Long, val newValue: Long) : TreeNodeUIValue
  }

  companion object {

    /**
     * Holds everything one row needs, computed once per render by createUIData.
     */
    data class TreeNodeUIData(
      val uiValue: TreeNodeUIValue,
      val visibleNodes: List<BaseCallStackElement>,
      val canBeFolded: Boolean,
      val recursionCount: Int,
    )

    fun createUIData(treeModel: MainCallTreeUIModel,
                     delegatedTreeNode: CallTreeNode<BaseCallStackElement>): TreeNodeUIData? {
      val maybeFoldedVisibleNodes = treeModel.getListOfNodesFoldedToRightNode(delegatedTreeNode)
      /**
       * The recursion count is forced to 0 for a folded chain, so a folded row never shows the
       * recursion icon.
       */
      val recursionCount = if(maybeFoldedVisibleNodes.size > 1) 0 else treeModel.recursionCount(delegatedTreeNode)
      val canBeFolded = treeModel.canBeFolded(delegatedTreeNode)
      /**
       * Values and the null-call check come from the first node of the chain, which is the node
       * the row is drawn for.
       */
      val uiNodeView = treeModel.getUIVisibleNodeView(maybeFoldedVisibleNodes.first())
      if (uiNodeView.call == null) {
        return null
      }
      val uiValue = delegatedTreeNode.produceDiffDependentValue<BaseCallStackElement, TreeNodeUIValue>(
        { TreeNodeUIValue.Regular(uiNodeView.value, uiNodeView.fractionOfParentCallDouble, uiNodeView.fractionOfAllCallsDouble,
                                  treeModel.treeNodeToggledViewFraction(uiNodeView)) },
        { TreeNodeUIValue.Diff(it.baselineValue(), it.newValue()) })
      /**
       * visibleNodes drops entries whose data or call is null, so it can be shorter than the
       * folded chain.
       */
      return TreeNodeUIData(uiValue, recursionCount = recursionCount, canBeFolded = canBeFolded,
                            visibleNodes = maybeFoldedVisibleNodes.mapNotNull {
        it.data?.call
      })
    }
  }
}
