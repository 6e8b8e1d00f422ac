/*
 * Shows each stack frame in a list as one line of text from the JMC stack trace formatter.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.SimpleListCellRenderer
import javax.swing.JList
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.flightrecorder.stacktrace.FrameSeparator
import org.openjdk.jmc.flightrecorder.stacktrace.StacktraceFormatToolkit

class EventStackTraceFrameRenderer internal constructor() : SimpleListCellRenderer<IMCFrame>() {
  override fun customize(list: JList<out IMCFrame>?, value: IMCFrame?, index: Int, selected: Boolean, hasFocus: Boolean) {
    // A null frame leaves the renderer's previous text untouched rather than clearing it.
    value?.let {
      // A METHOD-categorized separator is built for every rendered cell and passed to formatFrame;
      // only the text is changed.
      val presentation =
        StacktraceFormatToolkit.formatFrame(value, FrameSeparator(FrameSeparator.FrameCategorization.METHOD, false))
      text = presentation
    }
  }
}
