/*
 * Builds a profiler call tree view: a tree table of call nodes on top, an optional callees list
 * below in a vertical splitter, and an action toolbar on the left. Assigning a new model clears
 * the per-node callees cache and rebuilds the tree's UI model. While the callees list is visible,
 * tree selection changes drive it, and its models are computed through `setDataAsync` and kept in
 * a concurrent soft-value cache. The component listens for call tree filter events on the
 * application message bus until it is disposed, and its lifetime is registered under the parent
 * component.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.ide.TextCopyProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CallTreeFilterListener
import com.intellij.profiler.api.CallTreeFilterProvider
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.statistics.FusAwareSpeedSearchListener
import com.intellij.profiler.statistics.FusAwareTreeExpansionListener
import com.intellij.profiler.ui.CalleesListComponent
import com.intellij.profiler.ui.CascadeExpansion
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.ProfilerTabsManager
import com.intellij.profiler.ui.SELECTED_TAB_COMPONENT_ID
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.ui.CachingTreeSpeedSearch
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.SideBorder
import com.intellij.ui.components.JBTreeTable
import com.intellij.ui.tree.ui.Control
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.Convertor
import com.intellij.util.ui.components.BorderLayoutPanel
import com.intellij.util.ui.tree.TreeUtil
import javax.swing.JTree
import javax.swing.tree.TreePath

class CallTreeComponent(
  internal val parentComponent: MainCallTreeDataComponent,
) : BorderLayoutPanel(), CallTreeFilterListener, DataProvider, Disposable {
  var model: RichCallTreeModel<BaseCallStackElement>? = null
    set(value) {
      // Assigning an equal model does nothing: the cache is kept, the UI is not rebuilt, and the
      // selection stays. A different model first drops cached callees lists, which belong to the
      // old model, and then rebuilds.
      if (field != value) {
        field = value
        calleesListCache.clear()
        update(value)
      }
    }

  val isDiff get() = parentComponent.isDiff

  internal val componentId = CommonProfilerTabNameWithId.getCallTree(parentComponent.isSubComponent)

  private val myFusAwareTreeExpansionListener: FusAwareTreeExpansionListener =
    FusAwareTreeExpansionListener(parentComponent.project, componentId)
  val treeTable = JBTreeTable(MainCallTreeUIModel()).apply {
    setDefaultRenderer(Object::class.java, CallUsageTableCellRenderer())
    tree.putClientProperty(Control.Painter.KEY, Control.Painter.COMPACT)
    with(tree) {
      cellRenderer = CallUsageTreeCellRenderer(this@apply, parentComponent)

      // One listener is attached to both the tree and the table, so the popup opens from either
      // part of the row.
      val mouseListener = TreeTablePopupListener(this@apply, parentComponent, this@CallTreeComponent)
      addMouseListener(mouseListener)
      table.addMouseListener(mouseListener)

      addTreeExpansionListener(CascadeExpansion(myFusAwareTreeExpansionListener))
      // The callees list below follows the selected row while it is shown.
      addTreeSelectionListener { if (calleesListVisible) updateBottomCalleesList(selectedCallTreeNode()) }
    }
  }

  internal val popup = CallUsagePopup.of(this, parentComponent)
  private val bottomCalleesList = CalleesListComponent(parentComponent as ProfilerTabsManager, this, parentComponent.metric)
  /**
   * Soft values let cached models be reclaimed under memory pressure. `putIfAbsent` in
   * `updateBottomCalleesList` keeps whichever model was stored first if two computations for the
   * same node race.
   */
  private val calleesListCache = ContainerUtil.createConcurrentSoftValueMap<CallTreeNode<BaseCallStackElement>, CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>>()

  // node whose callees list was loaded last
  @Volatile
  internal var lastCalleesListNode: CallTreeNode<BaseCallStackElement>? = null
  /**
   * The `true` argument stacks the tree above the callees list, split evenly. The pane's initial
   * visibility comes from the saved setting, and `update` applies it again.
   */
  private val splitter = OnePixelSplitter(true, 0.5f).apply {
    firstComponent = treeTable
    secondComponent = bottomCalleesList
    secondComponent.isVisible = CommonProfilerUISettings.getInstance().state.callTreeState.showCalleesList
  }

  /**
   * This connection receives `settingsChanged` calls and is closed in `dispose`.
   */
  private val messages = ApplicationManager.getApplication().messageBus.connect()

  init {
    // Ties this component's disposal to the parent, so the bus connection and the speed search
    // popup are released along with it.
    Disposer.register(parentComponent, this)

    // action toolbar on the left, separated by a right border
    val actionToolbar = createActionToolbar(this).apply {
      component.border = IdeBorderFactory.createBorder(SideBorder.RIGHT)
    }

    addToLeft(actionToolbar.component)
    addToCenter(splitter)
    // Speed search matches on the rendered call text. Nodes without data or call yield an empty
    // string.
    val speedSearch = ScrollVerticalTreeSpeedSearch(treeTable.tree) { path ->
      @Suppress("UNCHECKED_CAST")
      (path.lastPathComponent as CallTreeNode<BaseCallStackElement>).data?.call?.let { nodeText(it) } ?: ""
    }
    speedSearch.addChangeListener(FusAwareSpeedSearchListener(parentComponent.project, componentId))
    Disposer.register(this, Disposable { speedSearch.hidePopup() })
    messages.subscribe(CallTreeFilterListener.TOPIC, this)
    // The backing field is still null here, because the setter did not run, so this call shows an
    // empty tree and hides the callees pane.
    update(model)
  }

  private fun update(model: RichCallTreeModel<BaseCallStackElement>?) {
    // With no model, the tree shows an empty UI model and the callees list is hidden. The hide
    // leaves the saved setting untouched, and a later model restores the pane from it.
    if (model == null) {
      splitter.secondComponent.isVisible = false
      treeTable.model = MainCallTreeUIModel()
      return
    }
    splitter.secondComponent.isVisible = CommonProfilerUISettings.getInstance().state.callTreeState.showCalleesList
    treeTable.model = MainCallTreeUIModel(model, waterfallPredicate, parentComponent.metric, isDiff = isDiff)
    // Example: a model with a single root gives one row, so row 0 is selected and the tree is
    // expanded two levels.
    if (treeTable.tree.rowCount > 0) {
      treeTable.tree.setSelectionRow(0)
      if (treeTable.tree.rowCount == 1) {
        // a single root is expanded without counting it as a user expansion
        FusAwareTreeExpansionListener.underSuppressedExpansion(treeTable.tree) {
          TreeUtil.expand(treeTable.tree, 2)
        }
      }
    }
  }

  override fun settingsChanged() {
    // Re-applies filter settings to the tree table when a filter change is published on the bus.
    settingsChanged(treeTable)
  }

  /**
   * Returns null when the table holds no `MainCallTreeUIModel` or nothing is selected. Otherwise
   * it maps the selected row through the UI model's visible-node view, which may return a wrapped
   * node instead of the raw one.
   */
  internal fun selectedCallTreeNode(): CallTreeNode<BaseCallStackElement>? {
    val model = treeTable.model as? MainCallTreeUIModel
    ?: return null
    return treeTable.tree.lastSelectedPathComponent?.run {
      model.getUIVisibleNodeView(this as CallTreeNode<BaseCallStackElement>).getMaybeWrappedVisibleTreeNode()
    }
  }

  internal fun updateBottomCalleesList(node: CallTreeNode<BaseCallStackElement>?) {
    // The lambda reads `model` when it runs, not when it is scheduled. A null node or null model
    // gives an empty list.
    bottomCalleesList.setDataAsync {
      val model = model
      if (node == null || model == null) {
        CalleesListModel.empty()
      } else {
        (calleesListCache[node] ?: model.calleesList(node).let { default ->
          calleesListCache.putIfAbsent(node, default) ?: default
        }).also {
          // This is recorded only for real nodes, so a cleared list leaves the last loaded node
          // unchanged.
          lastCalleesListNode = node
        }
      }
    }
  }
  var calleesListVisible: Boolean
    get() = splitter.secondComponent.isVisible
    set(value) {
      // Hiding the pane also persists the choice. Because the selection listener skips updates
      // while the pane is hidden, showing it again reloads the list only if the selection moved to
      // a different node.
      splitter.secondComponent.isVisible = value
      CommonProfilerUISettings.getInstance().state.callTreeState.showCalleesList = value
      val selectedNode = selectedCallTreeNode()
      if (selectedNode != lastCalleesListNode) {
        updateBottomCalleesList(selectedNode)
      }
    }

  internal fun nodeText(node: BaseCallStackElement) =
    parentComponent.callStackElementRenderer.getText(node)

  // scrolls the found path into view
  internal class ScrollVerticalTreeSpeedSearch(
    tree: JTree,
    toString: Convertor<TreePath, String>,
  ) : CachingTreeSpeedSearch(tree, toString, true) {
    override fun selectElement(element: Any?, selectedText: String?) {
      super.selectElement(element, selectedText)
      // Only tree paths are scrolled. Other element types get just the default selection.
      if (element is TreePath) {
        TreeUtil.scrollToVisible(component, element, true)
      }
    }
  }

  override fun getData(dataId: String): Any? {
    // Answers the component id, the selected node, the selected node's call, and a copy provider.
    // Any other key yields null.
    return if (SELECTED_TAB_COMPONENT_ID.`is`(dataId)) {
      componentId
    } else if (SELECTED_CALL_USAGE.`is`(dataId)) {
      selectedCallTreeNode()
    }
    else if (SELECTED_ELEMENT.`is`(dataId)) {
      selectedCallTreeNode()?.data?.call
    }
    else if (PlatformDataKeys.COPY_PROVIDER.`is`(dataId)) {
      // The selected node is captured when the provider is created, not when the copy runs.
      val usage = treeTable.tree.lastSelectedPathComponent
      object : TextCopyProvider() {
        override fun getTextLinesToCopy(): List<String>? {
          if (usage == null) return null
          val uiModel = treeTable.tree.model as MainCallTreeUIModel
          // Copies one line. If the wrapped node shows several visible nodes A, B, C, the text is
          // "A -> C"; a single visible node copies just its own text.
          val wrappedRootNode = CallUsageTreeCellRenderer.createUIData(uiModel, usage as CallTreeNode<BaseCallStackElement>)
          return if (wrappedRootNode != null) {
            val visibleNodes = wrappedRootNode.visibleNodes
            listOf(
              when {
                visibleNodes.size > 1 -> {
                  "${nodeText(visibleNodes.first())} -> ${nodeText(visibleNodes.last())}"
                }
                else -> nodeText(visibleNodes.first())
              }
            )
          }
          else null
        }
      }
    }
    else null
  }

  override fun dispose() {
    // Stops filter events after disposal, so `settingsChanged` no longer touches this table.
    messages.disconnect()
  }

  private companion object {
    /**
     * True only when the node has data and a call and `CallTreeFilterProvider` reports that call
     * as filtered. A missing data or call gives false.
     */
    private val waterfallPredicate: (CallTreeNode<BaseCallStackElement>) -> Boolean = { node ->
      node.data?.call?.let { CallTreeFilterProvider.isFiltered(it) } == true
    }
  }
}
