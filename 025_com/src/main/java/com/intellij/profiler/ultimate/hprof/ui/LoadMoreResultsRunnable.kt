/*
 * On the UI side, it sets the panel's empty text and replaces the trailing link with the new
 * results. While the panel holds fewer than the type's instance count, it adds a link to load
 * more.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.profilerMessage

class LoadMoreResultsRunnable(private val state: LoadMoreState, private val result: List<Any>) : Runnable {
  override fun run() {
    state.panel.emptyText.text = state.emptyText
    state.panel.removeTrailingLink()
    state.panel.addResults(result)
    if (state.panel.count() < state.type.instanceCount) {
      state.panel.addTrailingLink(profilerMessage("hprof.stub.first.results").format(state.panel.count())) { state.owner.loadMore(state.panel, state.type) }
    }
  }
}
