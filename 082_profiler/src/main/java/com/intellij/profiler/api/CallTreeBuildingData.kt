/*
 * Bundles what a call tree view needs: a readable state name, a renderer, a metric, a model
 * provider and an optional id. The secondary constructor takes a builder and reuses its metric. It
 * also wraps the builder in a lazy provider, so the call tree is built only when the provider asks
 * for the model.
 */
package com.intellij.profiler.api

import com.intellij.profiler.CallTreeBuilder
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.ui.BaseCallStackElementRenderer

class CallTreeBuildingData(val readableStateName: String,
                           val renderer: BaseCallStackElementRenderer,
                           val metric: ValueMetric,
                           val callTreeModelProvider: CallTreeModelProvider,
                           val id: String? = null) {
  constructor(readableStateName: String,
              renderer: BaseCallStackElementRenderer,
              builder: CallTreeBuilder<BaseCallStackElement>,
              id: String? = null) : this(
    readableStateName,
    renderer,
    builder.metric,
    LazyCallTreeModelProviderImpl { builder.buildCallTree().richModel() },
    id
  )
  companion object {
    // Built with an empty name, a renderer with no overrides and DummyCallTreeBuilder.
    internal val EMPTY: CallTreeBuildingData = CallTreeBuildingData("", object : BaseCallStackElementRenderer() {}, DummyCallTreeBuilder())
  }
}
