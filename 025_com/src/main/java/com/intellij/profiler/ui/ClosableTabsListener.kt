package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.TabsListener

/**
 * Disposes the content of a closed tab where it holds resources of its own.
 */
internal class ClosableTabsListener : TabsListener {
  override fun tabRemoved(tabToRemove: TabInfo) {
    (tabToRemove.component as? Disposable)?.let { Disposer.dispose(it) }
  }
}
