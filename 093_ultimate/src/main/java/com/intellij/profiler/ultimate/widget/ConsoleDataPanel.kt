package com.intellij.profiler.ultimate.widget

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.util.ui.components.BorderLayoutPanel

/**
 * Panel that exposes the widget's console as [LangDataKeys.CONSOLE_VIEW] in the data context.
 */
class ConsoleDataPanel internal constructor(private val widget: JavaConsoleWithProfilerWidget) : BorderLayoutPanel(), UiDataProvider {

  /**
   * The console is read from the widget on each snapshot, so actions looking up CONSOLE_VIEW get
   * the widget's current console rather than one fixed when the panel was built.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    sink[LangDataKeys.CONSOLE_VIEW] = widget.console
  }
}
