/*
 * Sets a label's preferred width to the width of "100%" in its font, so percentage labels line up.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.ui.util.setPreferredWidth
import javax.swing.JLabel

internal fun <T : JLabel> T.withPercentWidth(): T = apply {
  setPreferredWidth(getFontMetrics(font).stringWidth("100%"))
}
