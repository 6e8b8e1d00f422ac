package com.intellij.profiler.ui

import com.intellij.ui.HyperlinkLabel
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

/** Enter or space on the focused link follows it, as a click does. */
internal class LinkKeyboardClickListener(private val link: HyperlinkLabel) : KeyAdapter() {
  override fun keyPressed(e: KeyEvent) {
    if (e.keyCode == KeyEvent.VK_ENTER || e.keyCode == KeyEvent.VK_SPACE) {
      link.doClick()
      e.consume()
    }
  }
}
