/*
 * Label that reapplies the bold label font in updateUI, surviving look-and-feel changes.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont

class BoldHeaderLabel(column: String) : JBLabel(column) {
  override fun updateUI() {
    super.updateUI()
    font = JBFont.label().asBold()
  }
}
