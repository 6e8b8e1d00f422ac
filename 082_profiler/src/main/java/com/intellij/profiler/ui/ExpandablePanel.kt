package com.intellij.profiler.ui

import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.components.BorderLayoutPanel
import org.jetbrains.annotations.Nls
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * A panel shown beside a main component in a splitter, under a header with a link that hides it; once hidden, a link
 * under the main component shows it again. Each change is told to [onShow] or [onHide].
 */
class ExpandablePanel(
  private val content: JComponent,
  private var shown: Boolean,
  @Nls header: String,
  @Nls hideText: String,
  private val place: String,
  private val onShow: () -> Unit,
  private val onHide: () -> Unit,
) {
  private var target: JPanel? = null
  private var main: JComponent? = null
  private var proportion = 0.5f
  private lateinit var proportionKey: String
  private val expanded = BorderLayoutPanel().apply {
    addToTop(BorderLayoutPanel().apply {
      addToCenter(JBLabel(header))
      addToRight(ActionLink(hideText) { setShown(false) })
    })
    addToCenter(content)
  }
  private val showLink = ActionLink(header) { setShown(true) }

  /** Lays the main component and this panel out in [panel], the main one taking [proportion] of the width. */
  fun addTo(panel: JPanel, mainComponent: JComponent, proportionKey: String, proportion: Float) {
    target = panel
    main = mainComponent
    this.proportion = proportion
    this.proportionKey = proportionKey
    layOut()
  }

  /** Leaves only the main component in [panel]. */
  fun removeFrom(panel: JPanel) {
    target = null
    panel.removeAll()
    main?.let { panel.add(it, BorderLayout.CENTER) }
    panel.revalidate()
    panel.repaint()
  }

  private fun setShown(value: Boolean) {
    shown = value
    if (value) onShow() else onHide()
    layOut()
  }

  private fun layOut() {
    val panel = target ?: return
    val main = main ?: return
    panel.removeAll()
    if (shown) {
      panel.add(OnePixelSplitter(false, proportionKey, proportion).apply {
        firstComponent = main
        secondComponent = expanded
      }, BorderLayout.CENTER)
    }
    else {
      panel.add(main, BorderLayout.CENTER)
      panel.add(showLink, BorderLayout.SOUTH)
    }
    panel.revalidate()
    panel.repaint()
  }
}
