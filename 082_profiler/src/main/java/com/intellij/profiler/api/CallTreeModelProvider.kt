package com.intellij.profiler.api

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.model.createRichCallTreeModel

/**
 * Gives the call-tree models of a snapshot's event, one for each thread; a view asks for them in a background task.
 */
interface CallTreeModelProvider {
  fun buildCallTreeModel(indicator: ProgressIndicator): Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>
}

/** The call-tree model of each thread's tree. */
fun Map<ThreadInfo, CallTreeNode<BaseCallStackElement>>.richModel(): Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> =
  mapValues { (_, tree) -> createRichCallTreeModel(tree) }
