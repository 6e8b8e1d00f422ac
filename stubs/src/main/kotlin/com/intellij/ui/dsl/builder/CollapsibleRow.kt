// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.border.TitledBorder

/** A titled group of rows that can be folded; folded, its rows are hidden. */
class CollapsibleRow internal constructor(dialogPanel: DialogPanel, private val content: JComponent, title: String)
  : Row(dialogPanel, JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS); border = TitledBorder(title) }) {
  var expanded: Boolean = false
    set(value) {
      field = value
      content.isVisible = value
    }

  init {
    content.isVisible = false
  }
}
