/*
 * Keeps the content's own preferred height. For example, a header that prefers to be 30 px tall
 * gives the content a preferred width of 30 px.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.ui.components.panels.Wrapper
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Dimension
import javax.swing.JComponent

// Preferred width follows the header's preferred height
internal class HeaderSizedContentWrapper(private val header: BorderLayoutPanel, content: JComponent) : Wrapper(content) {
  override fun getPreferredSize(): Dimension {
    val prefSize = super.getPreferredSize()
    return Dimension(header.preferredSize.height, prefSize.height)
  }
}
