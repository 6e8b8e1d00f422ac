/*
 * Chooses the table columns for a callees list from the kind of model it shows. forModel checks
 * the model's runtime type and returns a Diff, Regular or Empty provider. Each provider supplies
 * only its own extra columns through getSpecificColumns, and the shared columns getter puts the
 * method-name column in front of them. A Regular provider reads its model once, when it is built,
 * so later changes to the model's list do not reach its columns.
 */
package com.intellij.profiler.ui.methodslist

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.SamplesCountMetric
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel
import com.intellij.profiler.ui.BaseCallStackElementRenderer

internal sealed class CalleesListColumnsProvider<Item : CalleesListItem<BaseCallStackElement>>(
  protected val renderer: BaseCallStackElementRenderer,
  protected val metric: ValueMetric
) {
  /**
   * Builds a new array on every read, with the method-name column first and then the subtype's
   * columns: three columns for Regular, five for Diff and one for Empty.
   */
  val columns: Array<CalleesListColumn<out CalleesListItem<BaseCallStackElement>, *>>
    get() = arrayOf(CalleesListColumn.MethodNameColumn(renderer, metric), *getSpecificColumns())

  protected abstract fun getSpecificColumns(): Array<CalleesListColumn<Item, *>>

  companion object {
    fun forModel(
      model: CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>,
      renderer: BaseCallStackElementRenderer,
      metric: ValueMetric
    ): CalleesListColumnsProvider<*> = when {
      // Diff is checked before Regular, and any other model type falls back to Empty, which shows
      // only the name column.
      model is CalleesListModel.Diff<*> -> Diff(renderer, metric)
      model is CalleesListModel.Regular<*> -> Regular(model as CalleesListModel.Regular<BaseCallStackElement>, renderer, metric)
      else -> Empty
    }
  }

  private class Regular(
    model: CalleesListModel.Regular<BaseCallStackElement>,
    renderer: BaseCallStackElementRenderer,
    metric: ValueMetric
  ) : CalleesListColumnsProvider<CalleesListItem.Regular<BaseCallStackElement>>(renderer, metric) {
    /**
     * Largest total and own values over the model's items, passed to the value columns; both are 0
     * for an empty list, because maxOrNull then returns null.
     */
    private val maxTotal: Long
    private val maxOwn: Long
    override fun getSpecificColumns(): Array<CalleesListColumn<CalleesListItem.Regular<BaseCallStackElement>, *>> = arrayOf(
      CalleesListColumn.ValueColumn(metric, maxTotal),
      CalleesListColumn.OwnValueColumn(metric, maxOwn)
    )

    init {
      maxTotal = model.list.map { it.totalValue }.maxOrNull() ?: 0
      maxOwn = model.list.map { it.ownValue }.maxOrNull() ?: 0
    }
  }

  private class Diff(
    renderer: BaseCallStackElementRenderer,
    metric: ValueMetric
  ) : CalleesListColumnsProvider<CalleesListItem.Diff<BaseCallStackElement>>(renderer, metric) {
    override fun getSpecificColumns(): Array<CalleesListColumn<CalleesListItem.Diff<BaseCallStackElement>, *>> = arrayOf(
      CalleesListColumn.DiffValueColumn(metric),
      CalleesListColumn.OldValueColumn(metric),
      CalleesListColumn.NewValueColumn(metric),
      CalleesListColumn.DiffPercentColumn(metric)
    )
  }

  /**
   * Uses the empty renderer and the samples-count metric, so it needs no model.
   */
  private object Empty : CalleesListColumnsProvider<CalleesListItem.Regular<BaseCallStackElement>>(
    BaseCallStackElementRenderer.Empty,
    SamplesCountMetric
  ) {
    private val specificColumns = arrayOf<CalleesListColumn<CalleesListItem.Regular<BaseCallStackElement>, *>>()

    override fun getSpecificColumns(): Array<CalleesListColumn<CalleesListItem.Regular<BaseCallStackElement>, *>> = specificColumns
  }
}
