/*
 * Shows callees as a sortable single-selection table whose rows come from a CalleesListModel built
 * in the background. setDataAsync runs the producer through updateAsync and also schedules a step
 * that clears the table and shows an extraction stub text. On success, onDataReady passes the
 * model to updateModel and selects the first row. updateModel rebuilds the columns, the table
 * model and the row sorter on every call and hides the speed search popup, so speedSearch must be
 * assigned before the first updateModel call in init. Actions reach the selected call, a copy
 * provider and the component id through the table's data snapshot.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.ide.TextCopyProvider
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.actions.dataContextBasedCopyFrameAction
import com.intellij.profiler.actions.DefaultNavigateToSourceAction
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel
import com.intellij.profiler.statistics.FusAwareMouseAdapter
import com.intellij.profiler.statistics.FusAwareSpeedSearchListener
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.profiler.ui.flamegraph.internal.ToggleNavigateToSelectedAction
import com.intellij.profiler.ui.methodslist.CalleesListColumn
import com.intellij.profiler.ui.methodslist.CalleesListColumnsProvider
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.ScrollingUtil
import com.intellij.ui.TableUtil
import com.intellij.ui.TableViewSpeedSearch
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.StatusText
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import javax.swing.ListSelectionModel
import javax.swing.SortOrder
import javax.swing.table.TableModel
import javax.swing.table.TableRowSorter

class CalleesListComponent(
  project: Project,
  private val renderer: BaseCallStackElementRenderer,
  private val metric: ValueMetric,
  parent: Disposable,
  private val componentId: ProfilerTabComponentNameWithId = CommonProfilerTabNameWithId.CALLEE_LIST,
  onItemSelected: (CalleesListItem<BaseCallStackElement>?) -> Unit = {},
) : AsyncPanelWithEmptyText<CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>>() {

  // every column except the method name column takes part in the arbitrary first sort order
  private val listView = object : ArbitraryFirstSortOrderTableView<CalleesListItem<BaseCallStackElement>>({
    // isAssignableFrom also leaves out subclasses of MethodNameColumn.
    !CalleesListColumn.MethodNameColumn::class.java.isAssignableFrom(it)
  }), UiDataProvider {
    init {
      selectionMode = ListSelectionModel.SINGLE_SELECTION
      showGrid = false
      showVerticalLines = false
      showHorizontalLines = false
      maxItemsForSizeCalculation = 3
      intercellSpacing = Dimension(0, 0)
      background = BACKGROUND
      selectionModel.addListSelectionListener {
        // Skips intermediate events, so onItemSelected runs once per finished selection change and
        // receives null when the selection is cleared.
        if (!it.valueIsAdjusting) {
          onItemSelected(selectedObject)
          // force list scrolling on key events
          UIUtil.invokeLaterIfNeeded { TableUtil.scrollSelectionToVisible(this) }
        }
      }
      val navigateToSourceAction = DefaultNavigateToSourceAction()
      // The shortcut is bound to this table only and is dropped when parent is disposed.
      navigateToSourceAction.registerCustomShortcutSet(this, parent)
      val openInTabGroup = ActionManager.getInstance().getAction("Profiler.OpenTreesInNewTabGroup")
      PopupHandler.installPopupMenu(
        this,
        DefaultActionGroup(navigateToSourceAction, openInTabGroup, dataContextBasedCopyFrameAction, ToggleNavigateToSelectedAction()),
        "CallTreeViewPopup"
      )
      addMouseListener(FusAwareMouseAdapter(project, componentId))
    }

    override fun getProportionRule(): TableRowsProportionRule = TableRowsProportionRule.CustomFirst()

    // Model updates do not re-sort rows; ordering comes from the sort key that updateModel passes
    // to each new ListTableModel.
    override fun isSortOnUpdates(): Boolean = false

    // SELECTED_ELEMENT is null when no row is selected, which the popup actions see through this
    // snapshot.
    override fun uiDataSnapshot(sink: DataSink) {
      sink[SELECTED_TAB_COMPONENT_ID] = componentId
      sink[SELECTED_ELEMENT] = selectedObject?.call
      sink[PlatformDataKeys.COPY_PROVIDER] = copyProvider
    }

    // Copies the rendered text of the selected call as a single line; with no selection it returns
    // null and there is nothing to copy.
    private val copyProvider = object : TextCopyProvider() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun getTextLinesToCopy(): List<String>? {
        return selectedObject?.call?.let { element -> listOf(renderer.getText(element)) }
      }
    }
  }

  // Assigned in init before updateModel first runs, because updateModel calls hidePopup on it.
  private var speedSearch: TableViewSpeedSearch<CalleesListItem<BaseCallStackElement>>

  init {
    // Filters rows by the renderer's text for each item's call, which is the same text the copy
    // provider uses.
    speedSearch = listView.filteringTableViewSpeedSearch { item -> renderer.getText(item.call) }.also {
      it.addChangeListener(FusAwareSpeedSearchListener(project, componentId))
    }
    add(ScrollPaneFactory.createScrollPane(listView))
    // Starts with an empty model so the table has columns and a sorter before any data arrives.
    updateModel(listView, CalleesListModel.empty())
  }

  // Takes the project and renderer from the tabs manager; the default id depends on whether the
  // manager is a sub-component.
  constructor(
    parentComponent: ProfilerTabsManager,
    parent: Disposable,
    metric: ValueMetric,
    componentId: ProfilerTabComponentNameWithId = CommonProfilerTabNameWithId.getCalleeList(parentComponent.isSubComponent),
    onItemSelected: (CalleesListItem<BaseCallStackElement>?) -> Unit = {},
  ) : this(parentComponent.project, parentComponent.callStackElementRenderer, metric, parent, componentId, onItemSelected)

  // Looks up the first row whose call equals element, selects it and scrolls to it. It returns
  // quietly if the model is not a ListTableModel or has no items, and throws
  // IllegalArgumentException if element is not in the list. Because init sets single selection,
  // the new row takes the place of any earlier selection.
  fun focusOn(element: BaseCallStackElement) {
    val model = listView.model
    if (model is ListTableModel<*>) {
      val items = model.items ?: return
      val index = items.indexOfFirst { (it as? CalleesListItem<*>)?.call == element }
      require(index >= 0) { "No such element: $element" }
      listView.addSelection(items[index])
      // selectedRow is a view index, so this scrolls to the right place even when sorting has
      // moved the row away from its model index.
      ScrollingUtil.ensureIndexIsVisible(listView, listView.selectedRow, 0)
    }
  }

  private fun onDataReady(model: CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>) {
    updateModel(listView, model)
    // Selecting row 0 fires the selection listener, so onItemSelected and scrolling also run after
    // each load.
    if (model.list.isNotEmpty()) {
      listView.setRowSelectionInterval(0, 0)
    }
  }

  fun setDataAsync(producer: ProgressIndicator.() -> CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>) {
    updateAsync { producer(it) }
      .andSchedule(40, { updateModel(listView, CalleesListModel.empty()); listView.emptyText.setText(profilerMessage("ui.stub.extract.data")) })
      .onSuccess(this@CalleesListComponent::onDataReady)
      .then { listView.emptyText.setText(StatusText.getDefaultEmptyText()) }
      .onError {
        // A cancelled load does not show the failure text.
        if (it !is ProcessCanceledException) {
          listView.emptyText.setText(profilerMessage("ui.stub.extract.data.fail"))
        }
      }
  }

  private fun updateModel(
    tableView: TableView<CalleesListItem<BaseCallStackElement>>,
    model: CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>
  ) {
    speedSearch.hidePopup()
    // Columns are rebuilt from each model, since the provider is built per model.
    val columnsProvider = CalleesListColumnsProvider.forModel(model, renderer, metric)
    // Starts sorted on column 1, descending.
    val listTableModel = ListTableModel(
      // the columns' type parameters are dropped so that they fit the list model
      @Suppress("UNCHECKED_CAST") (columnsProvider.columns as Array<ColumnInfo<*, *>>),
      model.list,
      1,
      SortOrder.DESCENDING,
    )
    // Each new ListTableModel needs its own sorter; a sorter kept from the previous model would
    // sort stale rows.
    tableView.rowSorter = TableRowSorter<TableModel>(listTableModel)
    tableView.setModelAndUpdateColumns(listTableModel)
  }
}
