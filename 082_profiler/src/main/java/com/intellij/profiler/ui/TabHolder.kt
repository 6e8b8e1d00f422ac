/*
 * Pairs a tab with its component data and copies the data's title into the tab text on creation.
 */
package com.intellij.profiler.ui

import com.intellij.ui.tabs.TabInfo

class TabHolder(val tab: TabInfo, val data: ProfilerTabComponentNameWithId) {
  init {
    tab.text = data.title
  }
}
