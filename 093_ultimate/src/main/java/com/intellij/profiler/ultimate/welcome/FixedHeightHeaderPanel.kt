/*
 * Panel whose preferred height is always WelcomeScreenPanel.HEADER_HEIGHT, while the superclass
 * supplies the width.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.ui.components.panels.NonOpaquePanel

import java.awt.Dimension

class FixedHeightHeaderPanel : NonOpaquePanel() {
  override fun getPreferredSize(): Dimension {
    return super.getPreferredSize().apply {
      height = WelcomeScreenPanel.HEADER_HEIGHT
    }
  }
}
