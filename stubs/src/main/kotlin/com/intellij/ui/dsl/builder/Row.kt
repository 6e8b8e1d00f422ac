// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import java.awt.event.ActionEvent
import javax.swing.ComboBoxModel
import javax.swing.JButton
import javax.swing.JComponent

/** One line of a form: the components its cells hold, left to right. */
open class Row internal constructor(internal val dialogPanel: DialogPanel, internal val component: JComponent) {
  fun <T : JComponent> cell(component: T): Cell<T> {
    this.component.add(component)
    return Cell(dialogPanel, component)
  }

  fun checkBox(text: String): Cell<JBCheckBox> = cell(JBCheckBox(text))

  fun textField(): Cell<JBTextField> = cell(JBTextField())

  /** A field for a whole number within the range. */
  fun intTextField(range: IntRange): Cell<JBTextField> = textField().validationOnInput {
    if (it.text.trim().toIntOrNull()?.let { value -> value in range } == true) null
    else ValidationInfo("Value should be an integer in " + range.first + ".." + range.last, it)
  }

  fun label(text: String): Cell<JBLabel> = cell(JBLabel(text))

  fun <T> comboBox(model: ComboBoxModel<T>): Cell<ComboBox<T>> = cell(ComboBox(model))

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { isBorderPainted = false; addActionListener { action(it) } })

  /** A link that opens the address in the browser. */
  fun browserLink(text: String, url: String): Cell<JButton> = link(text) { com.intellij.ide.BrowserUtil.browse(url) }

  fun layout(rowLayout: RowLayout): Row = this

  fun topGap(topGap: TopGap): Row = this

  fun visible(isVisible: Boolean): Row {
    component.isVisible = isVisible
    return this
  }
}
