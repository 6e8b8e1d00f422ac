/*
 * Splitter that hosts the JFR events view and reports the events tab as the selected tab
 * component.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.profiler.ui.SELECTED_TAB_COMPONENT_ID
import com.intellij.ui.OnePixelSplitter

internal class JfrEventsPanel(vertical: Boolean, proportion: Float) : OnePixelSplitter(vertical, proportion), UiDataProvider {
  /**
   * The data context always names the events tab, whatever child of the splitter has focus.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    sink[SELECTED_TAB_COMPONENT_ID] = JFREventsTabNameWithId
  }
}
