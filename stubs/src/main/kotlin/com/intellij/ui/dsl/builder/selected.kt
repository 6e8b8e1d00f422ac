// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import javax.swing.AbstractButton

/** Sets whether the check box is selected. */
fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> {
  component.isSelected = value
  return this
}
