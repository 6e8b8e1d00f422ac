package com.intellij.profiler.ui

import com.intellij.ui.HyperlinkLabel
import java.awt.event.FocusEvent
import java.awt.event.FocusListener

/** Repaints the lazy panel's link when it gains or loses the focus, so the focused link shows. */
internal class LinkRepaintFocusListener(private val link: HyperlinkLabel) : FocusListener {
  override fun focusGained(e: FocusEvent?) = link.repaint()

  override fun focusLost(e: FocusEvent?) = link.repaint()
}
