/*
 * Carries the splitter proportion across main tabs: when selection moves between two main tabs
 * whose components are splitters, the new one takes the old one's proportion.
 */
package com.intellij.profiler.ui

import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.TabsListener

internal class SplitterProportionKeeper(private val mainComponent: MainCallTreeDataComponent) : TabsListener {
  override fun beforeSelectionChanged(oldSelection: TabInfo?, newSelection: TabInfo?) {
    if (oldSelection == null || newSelection == null) return
    if (mainComponent.mainTabs.contains(oldSelection) && mainComponent.mainTabs.contains(newSelection)) {
      // If the old tab is not a splitter, the new one is left unchanged.
      val proportion = (oldSelection.component as? OnePixelSplitter)?.proportion ?: return
      (newSelection.component as? OnePixelSplitter)?.proportion = proportion
    }
  }
}
