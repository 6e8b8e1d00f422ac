/*
 * Renders each stack frame in a list as JMC's stack trace toolkit formats it, with method-level
 * frame categorization; for a null frame this method sets no text.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.SimpleListCellRenderer
import javax.swing.JList
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.flightrecorder.stacktrace.FrameSeparator
import org.openjdk.jmc.flightrecorder.stacktrace.StacktraceFormatToolkit

class EventStackTraceFrameRenderer : SimpleListCellRenderer<IMCFrame>() {
  override fun customize(list: JList<out IMCFrame>, value: IMCFrame?, index: Int, selected: Boolean, hasFocus: Boolean) {
    value?.let {
      text = StacktraceFormatToolkit.formatFrame(
          it,
          FrameSeparator(FrameSeparator.FrameCategorization.METHOD, false)
      )
    }
  }
}
