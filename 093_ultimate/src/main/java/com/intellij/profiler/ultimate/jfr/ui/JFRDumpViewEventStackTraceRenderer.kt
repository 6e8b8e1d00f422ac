/*
 * Shows each JMC stack frame in a Swing list as one line of text, formatted by the JMC stacktrace
 * toolkit.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.SimpleListCellRenderer
import javax.swing.JList
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.flightrecorder.stacktrace.FrameSeparator
import org.openjdk.jmc.flightrecorder.stacktrace.StacktraceFormatToolkit

class JFRDumpViewEventStackTraceRenderer internal constructor() : SimpleListCellRenderer<IMCFrame>() {
  override fun customize(list: JList<out IMCFrame>, value: IMCFrame?, index: Int, selected: Boolean, hasFocus: Boolean) {
    // Null cells return early, so formatting is never attempted on them.
    if (value == null) return

    // METHOD categorization makes the toolkit format the frame at method level.
    val textRepresentation = StacktraceFormatToolkit.formatFrame(
      value, FrameSeparator(FrameSeparator.FrameCategorization.METHOD, false)
    )

    text = textRepresentation
  }
}
