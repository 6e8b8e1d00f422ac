package com.intellij.profiler.api

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.ThreadInfo

/**
 * Builds the models with [dataBuilder] when they are first asked for, and keeps them for later calls.
 */
class LazyCallTreeModelProviderImpl(
  private val dataBuilder: () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>
) : CallTreeModelProvider {
  private val models by lazy(dataBuilder)

  override fun buildCallTreeModel(indicator: ProgressIndicator): Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> = models
}
