/*
 * A splitter that hosts the events tab. As a data provider, it answers only the selected-tab key,
 * returning the events tab identity, and null for any other key.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.profiler.ui.SELECTED_TAB_COMPONENT_ID
import com.intellij.ui.OnePixelSplitter

private class JfrEventsPanel(vertical: Boolean, proportion: Float) : OnePixelSplitter(vertical, proportion), DataProvider {
  override fun getData(dataId: String): Any? {
    if (SELECTED_TAB_COMPONENT_ID.`is`(dataId)) {
      return JFREventsTabNameWithId
    }
    return null
  }
}
