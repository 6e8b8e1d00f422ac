/*
 * Loads the callees list for one selected call element, using a cache on the owning component that
 * is keyed by element.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel

private class CalleesListLoader(
  private val owner: MainMethodsListComponent,
  private val call: BaseCallStackElement?,
) : (ProgressIndicator) -> CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>> {
  override fun invoke(indicator: ProgressIndicator): CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>> {
    return call?.let { element ->
      owner.model?.let {
        // getOrPut builds the list only on the first request for an element, and later requests
        // for an equal element reuse the stored list. A null call or a null owner model gives an
        // empty list.
        owner.bottomCalleesListCache.getOrPut(element) {
          it.calleesList(element)
        }
      }
    } ?: CalleesListModel.empty()
  }
}
