/*
 * Shows the callees of a profiler snapshot as a sortable, speed-searchable table whose contents
 * can be replaced asynchronously. setDataAsync passes a producer to updateAsync. While that runs,
 * the table is emptied and shows an extracting message; on success onDataReady installs the model,
 * and on failure the empty text reports the error. Every model change goes through updateModel,
 * which closes the speed search popup and builds a new ListTableModel with columns from
 * CalleesListColumnsProvider. listView and speedSearch are shared by all of these paths.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.FusAwareSpeedSearchListener
import com.intellij.profiler.ui.methodslist.CalleesListColumnsProvider
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.ScrollingUtil
import com.intellij.ui.TableViewSpeedSearch
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.StatusText
import javax.swing.SortOrder

class CalleesListComponent(
  project: Project,
  internal val renderer: BaseCallStackElementRenderer,
  private val metric: ValueMetric,
  parent: Disposable,
  internal val componentId: ProfilerTabComponentNameWithId = CommonProfilerTabNameWithId.CALLEE_LIST,
  onItemSelected: (CalleesListItem<BaseCallStackElement>) -> Unit = CalleesListComponentClosure
) : AsyncPanelWithEmptyText<CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>>() {

  private val listView: CalleesListComponentListViewClosure = CalleesListComponentListViewClosure(this, onItemSelected, parent, project)
  /**
   * Speed search matches rows by the renderer's text for each item's call, and reports its changes
   * to a usage listener tagged with componentId.
   */
  private var speedSearch: TableViewSpeedSearch<CalleesListItem<BaseCallStackElement>> =
    listView.filteringTableViewSpeedSearch { renderer.getText(it.call) }.apply {
      addChangeListener(FusAwareSpeedSearchListener(project, componentId))
    }

  /**
   * Property initializers run in declaration order before this block, so speedSearch already
   * exists when updateModel calls hidePopup on it.
   */
  init {
    add(ScrollPaneFactory.createScrollPane(listView))
    updateModel(listView, CalleesListModel.empty())
  }

  /**
   * Selects and scrolls to the first row whose call equals element, and throws
   * IllegalArgumentException if no row matches. Returns silently if the table model is not a
   * ListTableModel or has no items.
   */
  fun focusOn(element: BaseCallStackElement) {
    val model = listView.model as? ListTableModel<*> ?: return
    val items = model.items ?: return
    val index = items.indexOfFirst { (it as? CalleesListItem<*>)?.call == element }
    if (index < 0) {
      throw IllegalArgumentException("No such element: $element")
    }
    listView.addSelection(items[index])
    // The index is in model order, but the table may be sorted, so it is converted to a view row
    // before scrolling.
    ScrollingUtil.ensureIndexIsVisible(listView, listView.convertRowIndexToView(index), 0)
  }

  private fun onDataReady(model: CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>) {
    updateModel(listView, model)

    // setRowSelectionInterval(0, 0) would throw on an empty table, so the first row is selected
    // only when the list has items.
    if (model.list.isNotEmpty()) {
      listView.setRowSelectionInterval(0, 0)
    }
  }

  fun setDataAsync(
    producer: (ProgressIndicator) -> CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>
  ) {
    // The block given to andSchedule(40) empties the table and shows the extracting message until
    // the result arrives.
    updateAsync(CalleesListComponentSetDataAsyncClosure(producer)).andSchedule(40) {
      updateModel(listView, CalleesListModel.empty())
      listView.emptyText.text = profilerMessage("ui.stub.extract.data")
    }.onSuccess(CalleesListComponentSamJavaUtilFunctionConsumerClosure0(::onDataReady)).then {
      listView.emptyText.text = StatusText.getDefaultEmptyText()
    }.onError {
      // A cancelled producer leaves the empty text unchanged; only real failures show the failure
      // message.
      if (it !is ProcessCanceledException) {
        listView.emptyText.text = profilerMessage("ui.stub.extract.data.fail")
      }
    }
  }

  private fun updateModel(table: TableView<CalleesListItem<BaseCallStackElement>>,
                          model: CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>) {
    speedSearch.hidePopup()
    val columnsProvider = CalleesListColumnsProvider.forModel(model, renderer, metric)
    // The provider's column array is typed loosely, so it is cast to item columns. Each new model
    // starts sorted by column 1, descending.
    @Suppress("UNCHECKED_CAST")
    val tableModel = ListTableModel<CalleesListItem<BaseCallStackElement>>(
      columnsProvider.columns as Array<ColumnInfo<CalleesListItem<BaseCallStackElement>, *>>,
      model.list,
      1,
      SortOrder.DESCENDING
    )
    table.setModelAndUpdateColumns(tableModel)
  }

  /**
   * Takes the project, renderer and metric from the tabs manager. The default componentId depends
   * on whether that manager is a sub-component.
   */
  constructor(
    parentComponent: ProfilerTabsManager,
    parent: Disposable,
    componentId: ProfilerTabComponentNameWithId =
      CommonProfilerTabNameWithId.getCalleeList(parentComponent.isSubComponent),
    onItemSelected: (CalleesListItem<BaseCallStackElement>) -> Unit = CalleesListComponentClosure2
  ) : this(
    parentComponent.project,
    parentComponent.callStackElementRenderer,
    parentComponent.metric,
    parent,
    componentId,
    onItemSelected
  )
}
