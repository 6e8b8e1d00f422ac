// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import javax.swing.AbstractButton

/** Binds the check box to a value: reset reads it, apply writes it. */
fun <T : AbstractButton> Cell<T>.bindSelected(getter: () -> Boolean, setter: (Boolean) -> Unit): Cell<T> {
  dialogPanel.addBinding({ setter(component.isSelected) }, { component.isSelected = getter() }, { component.isSelected != getter() })
  return this
}
