// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import java.awt.FlowLayout
import javax.swing.BoxLayout
import javax.swing.JLabel
import javax.swing.JPanel

/** Rows of a form, one below the other, in the container that the form shows. */
open class Panel internal constructor(internal val dialogPanel: DialogPanel, internal val container: JPanel) {
  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val rowPanel = JPanel(FlowLayout(FlowLayout.LEFT))
    if (label != null) rowPanel.add(JLabel(label))
    container.add(rowPanel)
    return Row(dialogPanel, rowPanel).apply(init)
  }

  fun collapsibleGroup(title: String, init: Panel.() -> Unit): CollapsibleRow {
    val content = column()
    val group = CollapsibleRow(dialogPanel, content, title)
    container.add(group.component)
    group.component.add(content)
    Panel(dialogPanel, content).init()
    return group
  }

  /** Rows under a title. */
  fun group(title: String? = null, init: Panel.() -> Unit): Row {
    val content = column()
    if (title != null) content.border = javax.swing.BorderFactory.createTitledBorder(title)
    container.add(content)
    Panel(dialogPanel, content).init()
    return Row(dialogPanel, content)
  }

  fun indent(init: Panel.() -> Unit) {
    val content = column()
    container.add(content)
    Panel(dialogPanel, content).init()
  }

  fun panel(init: Panel.() -> Unit) = indent(init)

  /** Runs when the form is applied. */
  fun onApply(callback: () -> Unit) {
    dialogPanel.addBinding(callback, {}, { false })
  }

  /** Runs when the form is reset. */
  fun onReset(callback: () -> Unit) {
    dialogPanel.addBinding({}, callback, { false })
  }

  /** Tells whether the form differs from what it was reset to. */
  fun onIsModified(callback: () -> Boolean) {
    dialogPanel.addBinding({}, {}, callback)
  }

  private fun column() = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
}
