/*
 * Wraps a call tree model in a function from a progress indicator to its complete callees list, so
 * the list is built only when the function is invoked.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel
import com.intellij.profiler.model.RichCallTreeModel

private class AllCalleesListLoader(
  private val model: RichCallTreeModel<BaseCallStackElement>?,
) : (ProgressIndicator) -> CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>> {
  /**
   * A null model yields an empty list rather than an error.
   */
  override fun invoke(indicator: ProgressIndicator): CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>> =
    model?.allCalleesList() ?: CalleesListModel.empty()
}
