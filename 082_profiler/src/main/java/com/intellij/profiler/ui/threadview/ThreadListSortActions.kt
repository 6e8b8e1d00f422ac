/*
 * Groups the sort toggles offered in the thread list popup.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.openapi.actionSystem.ToggleAction

class ThreadListSortActions(
  val mainActions: List<ToggleAction>,
  val keepSimilarThreadsCloseAction: ToggleAction? = null
)
