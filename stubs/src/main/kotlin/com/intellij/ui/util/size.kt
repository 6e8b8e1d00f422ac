// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.util

import java.awt.Dimension
import javax.swing.JComponent

/** Sets the preferred width, keeping the preferred height. */
fun JComponent.setPreferredWidth(width: Int) {
  preferredSize = Dimension(width, preferredSize.height)
}
